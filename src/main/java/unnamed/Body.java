package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <code>body</code>: lumps, wires and a transform. AcisDocument.postProcess has it walk body, lump,
 * shell, (subshell,) face, loop, coedge, edge, vertex and point, adding the transformed points and
 * a closed index loop for each face loop and an open one for each wire to the model.
 */
class Body extends AcisEntity {
  private AcisEntity lump, wire, transform;

  void readData(AcisReader input) throws AcisFormatException {
    input.readPointer(e -> lump = e);
    input.readPointer(e -> wire = e);
    input.readPointer(e -> transform = e);
  }

  void link(AcisDocument document) {
    document.addPostProcessor(this);
  }

  public void process(AcisModel model) {
    new Walk(model).body();
  }

  /** One walk; each entity is visited once, so bad links cannot make it loop. */
  private final class Walk {
    private final AcisModel model;
    private final Set<AcisEntity> seen = new HashSet<AcisEntity>();
    private final Map<Vertex, Integer> vertexIndex = new HashMap<Vertex, Integer>();

    Walk(AcisModel model) {
      this.model = model;
    }

    void body() {
      for (AcisEntity l = lump; l instanceof Lump lu && seen.add(l); l = lu.next)
        for (AcisEntity s = lu.shell; s instanceof Shell sh && seen.add(s); s = sh.next) {
          faces(sh.face);
          subshells(sh.subshell);
          wires(sh.wire);
        }
      wires(wire);
    }

    private void subshells(AcisEntity first) {
      for (AcisEntity s = first; s instanceof Subshell sub && seen.add(s); s = sub.next) {
        faces(sub.face);
        wires(sub.wire);
        subshells(sub.child);
      }
    }

    private void faces(AcisEntity first) {
      for (AcisEntity f = first; f instanceof Face face && seen.add(f); f = face.next)
        for (AcisEntity l = face.loop; l instanceof Loop loop && seen.add(l); l = loop.next) {
          final List<Integer> indices = new ArrayList<Integer>();
          coedges(loop.coedge, indices, true);
          if (!indices.isEmpty()) model.addLoop(toArray(indices), true);
        }
    }

    private void wires(AcisEntity first) {
      for (AcisEntity w = first; w instanceof Wire wi && seen.add(w); w = wi.next) {
        final List<Integer> indices = new ArrayList<Integer>();
        coedges(wi.coedge, indices, false);
        if (!indices.isEmpty()) model.addLoop(toArray(indices), false);
      }
    }

    /** Adds the start and inner points of each coedge of the chain, and the last end if open. */
    private void coedges(AcisEntity first, List<Integer> indices, boolean closed) {
      Vertex last = null;
      for (AcisEntity c = first; c instanceof Coedge co && seen.add(c); c = co.next) {
        // a coedge without complete edge geometry is skipped
        if (!(co.edge instanceof Edge edge) || !(edge.start instanceof Vertex start)
            || !(edge.end instanceof Vertex end) || start.getPosition()==null || end.getPosition()==null)
          continue;
        final Vertex from = co.forward ? start : end;
        last = co.forward ? end : start;
        indices.add(index(from));
        if (edge.curve instanceof Curve curve) {
          final List<Vector3D> inner = new ArrayList<Vector3D>();
          curve.addInnerPoints(start.getPosition(), end.getPosition(), edge.forward, model.getOptions(), inner);
          if (!co.forward) Collections.reverse(inner);
          for (Vector3D p : inner) indices.add(add(p));
        }
      }
      if (!closed && last!=null) indices.add(index(last));
    }

    private int index(Vertex v) {
      Integer result = vertexIndex.get(v);
      if (result==null) vertexIndex.put(v, result = add(v.getPosition()));
      return result;
    }

    private int add(Vector3D p) {
      return model.addPoint(transform instanceof Transform t ? t.apply(p) : p);
    }

    private int[] toArray(List<Integer> list) {
      final int[] result = new int[list.size()];
      for (int i = 0; i<result.length; i++) result[i] = list.get(i);
      return result;
    }
  }
}

package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.DxfDocument;
import unnamed.EntityKind;
import unnamed.InfoEntry;
import unnamed.Messages;
import unnamed.PointSink;
import unnamed.DxfPoint2D;
import unnamed.Point3Data;
import unnamed.Transform3D;
import unnamed.ExtendedEntityVisitor;
import unnamed.Vector3D;

/**
 * Light weight polyline DXF entity.
 * 
 */
public class DxfLWPOLYLINE extends DxfEntity {
  /**
   * Drawing flags
   */
  public int flags;

  /**
   * Constant width of the polyline, used as initial width of new vertices.
   */
  private double constantWidth;

  /**
   * Contains the index of the last vertex,
   * used for updating the vertex array.
   */
  private int vertexIndex = -1;

  /**
   * Contains the info whether the poly line has an explicit width
   */
  private boolean hasWidth;


  @Override
  public final boolean handleReal(short code, double value, DxfDocument doc) {
    switch (code) {

      case 10:
        // Code 10 opens a new vertex. Codes 20, 40, 41 and 42 write into the vertex that the
        // latest code 10 opened, so they must follow a code 10.
        addVertex();
        vertices[vertexIndex].x = value;
        return true;

      case 20:
        vertices[vertexIndex].y = value;
        return true;

      case 40:
        // The start width is kept in the thickness field and the end width (code 41) in elevation.
        // appendInfo reads them back from those fields.
        vertices[vertexIndex].thickness = value;
        if (value>0) hasWidth = true;
        return true;

      case 41:
        vertices[vertexIndex].elevation = value;
        if (value>0) hasWidth = true;
        return true;

      case 42:
        // this corresponds to the 'bulge' field,
        // which is not the z/elevation coordinate
        vertices[vertexIndex].z = value;
        return true;

      case 43:
        constantWidth = value;
        if (value>0) hasWidth = true;
        return true;
    }

    return super.handleReal(code, value, doc);
  }


  @Override
  public final boolean handleShort(short code, short value, DxfDocument doc) {
    switch (code) {

      case 70:
        this.flags = value;
        return true;

      case 90:
        // The count only preallocates when no vertex exists yet. A count of zero or less leaves
        // the array to be grown by addVertex.
        if (vertices == null && value > 0) {
          vertices = new Point3Data[value];
        }
        // new vertices are created when reading the x coordinate (code 10)
        return true;

    }

    return super.handleShort(code, value, doc);
  }


  @Override
  public final boolean attach(DxfDocument doc) {
    if (!doc.hasHeaderHandling()) {
      doc.warnFutureEntity(this);
    }
    if (vertices == null) {
      doc.warn("warnEmptyLwPolyline", Integer.valueOf(getFilePosition()));
    } else {
      // crop array in case the file contains wrong number of vertices
      if (vertexIndex + 1 != vertices.length) {
        // This trims the array to the vertices actually read. If code 90 announced 5 but only
        // three code 10 groups came, vertexIndex is 2 and the array shrinks to 3. If a count came
        // with no code 10 at all, the array shrinks to length 0.
        Point3Data[] newVertices = new Point3Data[vertexIndex + 1];
        System.arraycopy(vertices, 0, newVertices, 0, newVertices.length);
        vertices = newVertices;
      }
    }
    return super.attach(doc);
  }


  @Override
  public final void accept(ExtendedEntityVisitor visitor, DxfDocument doc, Object data) {
    visitor.visitLwPolyline(this, doc, data);
  }


  private Point3Data[] vertices;

  /**
   * The polyline vertices, never <code>null</code>
   */
  public final Point3Data[] getVertices() {
    // Before any vertex or count is read, this returns an empty array.
    return vertices != null ? vertices : new Point3Data[0];
  }


  /**
   * Adds a vertex to the internal array,
   * growing it as necessary.
   * @throws OutOfMemoryError in theory, if there is not enough memory
   */
  private void addVertex() {
    vertexIndex++;
    if (null == vertices) {
      vertices = new Point3Data[1];
    } else {
      // The array grows one slot per surplus vertex, so every vertex beyond the code 90 count
      // costs a full copy.
      if (vertexIndex == vertices.length) {
        // grow the array
        // copy to the new vertex set
        Point3Data[] newVertices = new Point3Data[vertexIndex + 1];
        //noinspection SuspiciousSystemArraycopy
        System.arraycopy(vertices, 0, newVertices, 0, vertices.length);
        vertices = newVertices;
      }
    }
    // Each vertex is built from the constant width read so far, so a code 43 arriving after some
    // vertices does not reach them.
    vertices[vertexIndex] = new Point3Data(constantWidth);
  }


  /**
   * @see de.torrino.dxf.file.DxfEntity#emit(unnamed.PointSink,unnamed.Transform3D,unnamed.DxfDocument)
   */
  @Override
  public final void emit(PointSink g, Transform3D tform,
                               DxfDocument doc) {
    if (vertices != null) {
      Transform3D t = transform(tform);
      Vector3D v = new Vector3D();
      double drawThickness = thickness;
      for (int i = vertices.length - 1; i >= 0; --i) {
        v.x = vertices[i].x;
        v.y = vertices[i].y;
        // render point
        g.addPoint(t.transformPoint(v));
        // render point offset
        if (drawThickness != 0.0) {
          // With a nonzero thickness each vertex yields two points, one at z 0 and one at z =
          // thickness. v is reused, so z is reset afterwards.
          v.z = drawThickness;
          g.addPoint(t.transformPoint(v));
          v.z = 0.0;
        }
      }
    }
  }


  @Override
  public final void addAttributes(DxfDocument doc, Collection dest) {
    super.addAttributes(doc, dest);
    boolean hasConstantWidth = constantWidth != 0.0;
    StringBuilder sb = new StringBuilder();
    sb.append(Messages.getString((flags & 1) != 0 ? "valPOLY_CLOSED" : "valPOLY_OPEN"))
        .append(" / ").append(Messages.getString(
        (flags & 128) != 0 ? "valPOLY_CONT_LTYPE" : "valPOLY_SEGMENT_LTYPE"));
    dest.add(InfoEntry.create("infLWPOLYtype", sb.toString(), 70));
    if (hasWidth) {
      if (hasConstantWidth) {
        dest.add(InfoEntry.create("infLWPOLYconstantWidth", constantWidth, 43));
      }
    }
    if (vertices != null) {
      dest.add(InfoEntry.create("infLWPOLYvertices", new Integer(vertices.length)));
      for (int i = 0; i < vertices.length; ++i) {
        Point3Data vn = vertices[i];
        // Per-vertex widths are listed only when some width was positive and no nonzero constant
        // width was given.
        boolean showVariableWidth = hasWidth && !hasConstantWidth;
        Object[] vertexNr = { new Integer(i + 1) };
        dest.add(InfoEntry.create("infLWVERTEXpos", vertexNr,
                                  new DxfPoint2D(vn.x, vn.y), 10));
        if (showVariableWidth) {
          dest.add(InfoEntry.create("infVERTEXstartWidth", vertexNr,
                                    vn.thickness, 40));
          dest.add(InfoEntry.create("infVERTEXendWidth", vertexNr,
                                    vn.elevation, 41));
        }
        dest.add(InfoEntry.create("infVERTEXbulge", vertexNr, vn.z, 42));
      }
    } else {
      dest.add(InfoEntry.create("infLWPOLYvertices", new Integer(0)));
    }
  }


  /**
   * LWPOLYLINE came with R14.
   */
  @Override
  public final int getVersionCode() {
    return 1014;
  }

  @Override
  public final EntityKind getKind() {
    return ExtendedEntityVisitor.lwPolyline;
  }


  /**
   * Returns the name this entity type has in a DXF file.
   */
  @Override
  public final String getDxfName() {
    return "LWPOLYLINE";
  }

}

/*
 * Parses SAT text into an ordered table of entities. Each entity is created by a factory chosen
 * from its type name, then read, then linked against this table. An entity may refer to one not
 * yet read: getEntityLater queues a callback in pendingRefs, and load fires the queued callbacks
 * right after each index is added, failing if any remain at the end of the data. Bodies registered
 * through addPostProcessor are later run in registration order by postProcess to fill a new
 * AcisModel. load must finish before getEntity or postProcess are used, since only load creates
 * the entity and post-processor lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class AcisDocument implements EntityTable {

  private AcisHeader header;
  /**
   * Keyed by exact type name and shared by all documents; the static block fills it once and every
   * later use only reads it.
   */
  private static final Map<String, EntityFactory> factories = new HashMap<String, EntityFactory>();

  static {
    factories.put("asmheader", new AsmHeaderFactory());
    factories.put("body", new BodyFactory());
    factories.put("coedge", new CoedgeFactory());
    factories.put("cone-surface", new ConeSurfaceFactory());
    factories.put("curve", new CurveFactory());
    factories.put("edge", new EdgeFactory());
    factories.put("ellipse-curve", new EllipseCurveFactory());
    factories.put("face", new FaceFactory());
    factories.put("intcurve-curve", new IntcurveCurveFactory());
    factories.put("loop", new LoopFactory());
    factories.put("lump", new LumpFactory());
    factories.put("plane-surface", new PlaneSurfaceFactory());
    factories.put("point", new PointFactory());
    factories.put("shell", new ShellFactory());
    factories.put("straight-curve", new StraightCurveFactory());
    factories.put("subshell", new SubshellFactory());
    factories.put("surface", new SurfaceFactory());
    factories.put("transform", new AcisTransformFactory());
    factories.put("vertex", new VertexFactory());
    factories.put("wire", new WireFactory());
  }

  private List entities;
  private List postProcessors;

  /**
   * Maps an entity index (Integer) to the list of callbacks waiting for it; an entry is removed
   * when that index is read.
   */
  private Map pendingRefs = new HashMap();

  /**
   * Returns the next entity, or null at the end marker or when no type name is read. The index
   * check forces entities to appear in order 0, 1, 2, and so on.
   */
  private AcisEntity readEntity(AcisReader input) throws AcisFormatException {
    //wait, the <code>&lt;entity-index>&lt;space></code> part seems to be optional...
    int index = input.readEntityIndex(entities.size());
    if (index!=entities.size())
      throw new AcisFormatException("Unexpected entity index");
    //ACIS TYPE NAME <space> def.
    // <acis-type-name> = <letter> { <letter> | <digit> | '-' }
    final String typeName = input.readTypeName();
    if (typeName==null || "End-of-ACIS-data".equals(typeName))
      return null;
    EntityFactory f = factories.get(typeName);
    AcisEntity result;
    // Unknown name: drop leading dash-separated parts until a known name remains, e.g. "a-b-curve"
    // tries "b-curve", then "curve"; with no match a plain AcisEntity is used as the base. Either
    // way the full name is kept in the GenericEntity wrapper.
    if (f==null) {
      // unknown type: look for a factory of a known suffix
      String[] parts = typeName.split("-", 2);
      while (parts.length==2) {
        String part = parts[1];
        f = factories.get(part);
        if (f!=null) break;
        parts = part.split("-", 2);
      }
      AcisEntity baseEntity = f==null ? new AcisEntity() : f.create();
      result = new GenericEntity(typeName, baseEntity);
    } else {
      result = f.create();
    }
    result.read(input);
    return result;
  }

  public AcisEntity getEntity(int index) {
    return index>=0 && index<entities.size() ? (AcisEntity)entities.get(index) : null;
  }

  /**
   * A negative index answers null at once, and an index already read answers at once; a higher
   * index is queued until resolvePending reaches it.
   */
  public void getEntityLater(int index, EntityCallback callback) {
    if (index<0)
      callback.onEntity(null);
    else if (index<entities.size())
      callback.onEntity((AcisEntity)entities.get(index));
    else {
      // entity not read yet: remember the callback until it is
      Integer I = new Integer(index);
      List list = (List)pendingRefs.get(I);
      if (list==null) {
        list = new LinkedList();
        pendingRefs.put(I, list);
      }
      list.add(callback);
    }
  }

  private void resolvePending(int index) {
    Integer I = new Integer(index);
    // The list is removed before the callbacks run, so each callback fires only once.
    List list = (List)pendingRefs.remove(I);
    if (list==null) return;
    AcisEntity entity = getEntity(index);
    for (Iterator iterator = list.iterator(); iterator.hasNext();) {
      EntityCallback c = (EntityCallback)iterator.next();
      c.onEntity(entity);
    }
  }

  public void addPostProcessor(Body p) {
    postProcessors.add(p);
  }

  public final AcisModel postProcess(AcisOptions options) {
    AcisModel result = new AcisModel(options);
    for (Iterator iterator = postProcessors.iterator(); iterator.hasNext(); ) {
      Body pp = (Body)iterator.next();
      pp.process(result);
    }
    return result;
  }

  //<acis-file> = <header> <body>
  public static AcisDocument load(String source) throws AcisFormatException {
    final AcisDocument result = new AcisDocument();
    final AcisReader input = ParserBase.createReader(result, source);
    result.header = new AcisHeader(input);
    // The declared count only sizes the list, capped at 256 so a large header value does not
    // preallocate much; the list grows as entities are added.
    result.entities = new ArrayList(Math.min(result.header.getEntityCount(), 256));
    result.postProcessors = new LinkedList();
    AcisEntity entity;
    while ((entity = result.readEntity(input))!=null) {
      // Adding before link makes the entity's own index already readable, so a self-reference is
      // answered directly; resolvePending then serves earlier entities waiting for this index.
      result.entities.add(entity);
      entity.link(result);
      result.resolvePending(result.entities.size()-1);
    }
    // Anything left refers to an index that never appeared before the end marker.
    if (!result.pendingRefs.isEmpty())
      throw new AcisFormatException("References in the SAT code couldn't be solved!");
    return result;
  }

}

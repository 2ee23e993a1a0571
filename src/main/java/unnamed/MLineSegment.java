/*
 * Holds a segment's origin, direction and miter direction, each created up front, plus a mutable
 * item list.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public final class MLineSegment {
  public Vector3D origin = new Vector3D();
  public Direction3D direction = new Direction3D();
  public Direction3D miterDirection = new Direction3D();
  public final List items = new LinkedList();
}

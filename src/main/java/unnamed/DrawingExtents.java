package unnamed;

import java.util.LinkedList;
import java.util.List;

public final class DrawingExtents {
  /**
   * Every field starts as a new object, never null.
   */
  public Vector3D origin = new Vector3D();
  public Camera minPoint = new Camera();
  public Camera maxPoint = new Camera();
  public final List items = new LinkedList();
}

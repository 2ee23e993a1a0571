/*
 * Holds a polyline's vertices in order and replays them through a point sink, each mapped by the
 * given transform. The first point starts a path, each later one draws a line to it, and a closed
 * loop adds a line back to its first point. copy() gives the copy its own list, so adding or
 * reversing points in one leaves the other's order as it was.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A polyline of 3D points, open or closed (a solid's or face's outline). */
public class ShapeLoop extends ConvertedElement {

  private ArrayList<Vector3D> points;
  private final boolean closed;

  public ShapeLoop(int capacity, boolean closed) {
    points = new ArrayList<>(Math.max(capacity, 1));
    this.closed = closed;
  }

  public void addVertex(Vector3D p) {
    points.add(p);
  }

  public void reverse() {
    Collections.reverse(points);
  }

  public List<Vector3D> getPoints() {
    return points;
  }

  public boolean isClosed() {
    return closed;
  }

  @Override
  protected void emit(PointSink g, Transform3D t) {
    for (int i = 0; i < points.size(); i++) {
      Vector3D p = t.transformPoint(points.get(i));
      if (i == 0)
        g.addPoint(p);
      else
        g.lineTo(p);
    }
    // Two points already form one segment, so closing them would only retrace it; with three or
    // more points, the line from the last point to the first is drawn.
    if (closed && points.size() > 2)
      g.lineTo(t.transformPoint(points.get(0)));
  }

  @Override
  @SuppressWarnings("unchecked")
  protected ConvertedElement copy() {
    ShapeLoop c = (ShapeLoop) super.copy();
    c.points = (ArrayList<Vector3D>) points.clone();
    return c;
  }
}

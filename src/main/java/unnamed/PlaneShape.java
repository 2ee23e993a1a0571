/*
 * Flattens the shape into straight segments, maps each point from the plane z = 0 through the
 * given transformation, and feeds the results to a point sink. Each subpath opens with addPoint
 * and continues with lineTo.
 */
package unnamed;

import java.awt.Shape;
import java.awt.geom.PathIterator;

/** A 2D shape (text outline, point symbol) in the element's x/y plane, filled or drawn as lines. */
public class PlaneShape extends ConvertedElement {

  private final Shape shape;
  private final boolean filled;

  public PlaneShape(Shape shape, boolean filled) {
    this.shape = shape;
    this.filled = filled;
  }

  public Shape getShape() {
    return shape;
  }

  public boolean isFilled() {
    return filled;
  }

  @Override
  protected void emit(PointSink g, Transform3D t) {
    double[] c = new double[6];
    Vector3D start = null;
    // A flatness of 0.01 leaves only move, line and close segments.
    for (PathIterator i = shape.getPathIterator(null, 0.01); !i.isDone(); i.next()) {
      int type = i.currentSegment(c);
      if (type == PathIterator.SEG_CLOSE) {
        // A close before any move has no start to return to and is skipped.
        if (start != null)
          g.lineTo(start);
        continue;
      }
      Vector3D p = t.transformPoint(new Vector3D(c[0], c[1], 0));
      if (type == PathIterator.SEG_MOVETO) {
        g.addPoint(p);
        start = p;
      } else
        g.lineTo(p);
    }
  }
}

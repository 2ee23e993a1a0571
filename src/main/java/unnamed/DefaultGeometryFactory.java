/*
 * Builds the nodes of the spatial tree: groups and blocks take the given transform, loops and
 * polylines become ShapeLoops, shapes and text boundaries become PlaneShapes, and paths go through
 * loop(), which makes either one ShapeLoop or a group of two-point dashes. Stroke width and the
 * world-coordinates flag are ignored, so a stroke is its path's outline.
 */
package unnamed;

import java.awt.Shape;
import java.util.List;

/** The spatial tree's elements: ShapeGroup, ShapeLoop and PlaneShape. */
public class DefaultGeometryFactory implements GeometryFactory {

  public ShapeGroup createGroup(Transform3D transform, int capacity) {
    ShapeGroup g = new ShapeGroup(capacity);
    // setTransform stores a null or identity transform as null.
    g.setTransform(transform);
    return g;
  }

  public ShapeGroup createBlock(String name, Transform3D transform, int capacity) {
    ShapeGroup g = new ShapeGroup(name, capacity);
    g.setTransform(transform);
    return g;
  }

  /** The description (font, code page) is for display only; the group is a plain one. */
  public ShapeGroup createTextGroup(String description) {
    return new ShapeGroup(4);
  }

  public ShapeLoop createLoop(int capacity) {
    return new ShapeLoop(capacity, false);
  }

  public ShapeLoop createLoopSized(int corners) {
    // As in loop(), the second argument is the closed flag, so a sized loop is closed, unlike
    // createLoop's.
    return new ShapeLoop(corners, true);
  }

  public ShapeLoop createPolyline(int capacity) {
    return new ShapeLoop(capacity, false);
  }

  public ConvertedElement createShape(Shape shape, boolean filled) {
    return new PlaneShape(shape, filled);
  }

  public ConvertedElement createPath(Polyline path) {
    // Closed always, whatever path.closed says.
    return loop(path, true);
  }

  public ConvertedElement createPathOutline(Polyline path) {
    return loop(path, path.closed);
  }

  public ConvertedElement createStroke(Polyline path, double width, boolean worldCoordinates) {
    return loop(path, path.closed);
  }

  public ConvertedElement createBoundaryElement(TextPart part) {
    // Filled only when the part's weight is exactly 1.
    return new PlaneShape(part.getOutline(), part.getWeight() == 1);
  }

  /** A line typed path holds its dashes as point pairs; others are one polyline. */
  private static ConvertedElement loop(Polyline path, boolean closed) {
    List points = path.points;
    if (!path.linetyped) {
      ShapeLoop l = new ShapeLoop(points.size(), closed);
      for (Object p : points)
        l.addVertex((Vector3D) p);
      return l;
    }
    // With 5 points: capacity 2, dashes (0,1) and (2,3); the odd last point is dropped.
    ShapeGroup dashes = new ShapeGroup(points.size() / 2);
    for (int i = 0; i + 1 < points.size(); i += 2) {
      ShapeLoop d = new ShapeLoop(2, false);
      d.addVertex((Vector3D) points.get(i));
      d.addVertex((Vector3D) points.get(i + 1));
      dashes.add(d);
    }
    return dashes;
  }
}

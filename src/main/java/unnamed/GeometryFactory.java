package unnamed;

import java.awt.Shape;

/** Creates the elements of the spatial tree for the spatial converter. */
public interface GeometryFactory {

  ShapeGroup createGroup(Transform3D transform, int capacity);

  /** A block's group; transform moves the block's base point to the origin. */
  ShapeGroup createBlock(String name, Transform3D transform, int capacity);

  /** The group of a text's outlines; description names its font and code page. */
  ShapeGroup createTextGroup(String description);

  /** An open polyline (its callers close it by repeating the first point). */
  ShapeLoop createLoop(int capacity);

  /** A closed outline of the given number of corners (solids, faces). */
  ShapeLoop createLoopSized(int corners);

  /** An open polyline (leader paths). */
  ShapeLoop createPolyline(int capacity);

  ConvertedElement createShape(Shape shape, boolean filled);

  /** A closed path. */
  ConvertedElement createPath(Polyline path);

  /** An open path. */
  ConvertedElement createPathOutline(Polyline path);

  /** A path whose line type depends on the enclosing insert; it is drawn solid. width: the line type scale. */
  ConvertedElement createStroke(Polyline path, double width, boolean worldCoordinates);

  /** A text part: filled outline (TrueType) or lines (shape fonts). */
  ConvertedElement createBoundaryElement(TextPart part);
}

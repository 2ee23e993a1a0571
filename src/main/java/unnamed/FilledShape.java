package unnamed;

import java.awt.Color;
import java.awt.Shape;

/**
 * This class represents filled shape in the Shapes file.
 */
public final class FilledShape implements ShapeElement {

  /** The shape's transformation. */
  private final Transform2D transform;

  /** The shape. */
  private final ShapeDefinition shape;

  /**
   * Creates a new filled shape.
   * @param shapeTransform the shape's transformation
   * @param shape the shape
   */
  public FilledShape(Transform2D shapeTransform, ShapeDefinition shape) {
    transform = shapeTransform;
    this.shape = shape;
  }

  /**
   * Return the name of this shape.
   * @return the shape's name
   */
  public final String getName() {
    return shape.name;
  }

  /**
   * Draws the shape.
   * @param parentTransform the transform to apply
   */
  public final void draw(ShapeDrawer drawer, Transform2D parentTransform, LineWidth width, Color fill, Color line) {
    // The parent transform is concatenated with this shape's own transform before the definition's
    // transform is applied.
    Transform2D shapeTransform = shape.applyTransform(parentTransform.concatenate(transform));
    Shape area = shape.toShape(width);
    // If the definition has no shape for this width, nothing is drawn.
    if (area != null) {
      ShapeBuilder mapped = ShapeBuilderFactory.create(area, shapeTransform);
      // The shape is filled and then stroked in the fill colour, so its edges are covered. The
      // line colour is used only for the outline drawn between begin() and end().
      drawer.drawShape(mapped, fill, true);
      drawer.drawShape(mapped, fill, false);
      drawer.begin();
      // the outline cache is created on first use
      if (shape.outlineCache == null) {
        shape.outlineCache = new OutlineCache(shape);
      }
      shape.outlineCache.draw(width, new OutlineDrawer(drawer, shapeTransform, line));
      drawer.end();
    }
  }

  /**
   * Gets the bounds of the shape.
   * @param parentTransform the transform to apply
   */
  public final BoundingBox getBounds(Transform2D parentTransform, LineWidth width) {
    Shape area = shape.toShape(width);
    if (area != null) {
      // Bounds use the same transform chain as draw(), so they match what is drawn. A missing
      // shape gives BoundingBox.EMPTY.
      ShapeBuilder mapped = ShapeBuilderFactory.create(area, shape.applyTransform(parentTransform.concatenate(transform)));
      return new BoundsAccumulator(mapped.getBounds2D());
    } else
      return BoundingBox.EMPTY;
  }
}

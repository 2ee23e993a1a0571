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
    ShapeDefinition cache = shape;
    // The parent transform is concatenated with this shape's own transform before the definition's
    // transform is applied.
    Transform2D parentTransform1 = cache.applyTransform(parentTransform.concatenate(transform));
    Shape shape2 = cache.toShape(width);
    // If the definition has no shape for this width, nothing is drawn.
    if (shape2 != null) {
      ShapeBuilder shape1 = ShapeBuilderFactory.create(shape2, parentTransform1);
      // The shape is filled and then stroked in the fill colour, so its edges are covered. The
      // line colour is used only for the outline drawn between begin() and end().
      drawer.drawShape(shape1, fill, true);
      drawer.drawShape(shape1, fill, false);
      drawer.begin();
      // the outline cache is created on first use
      if (cache.outlineCache == null) {
        cache.outlineCache = new OutlineCache(cache);
      }
      cache.outlineCache.draw(width, new OutlineDrawer(drawer, parentTransform1, line));
      drawer.end();
    }
  }

  /**
   * Gets the bounds of the shape.
   * @param parentTransform the transform to apply
   */
  public final BoundingBox getBounds(Transform2D parentTransform, LineWidth width) {
    ShapeDefinition cache = shape;
    Shape shape1 = cache.toShape(width);
    if (shape1 != null) {
      // Bounds use the same transform chain as draw(), so they match what is drawn. A missing
      // shape gives BoundingBox.EMPTY.
      ShapeBuilder shape2 = ShapeBuilderFactory.create(shape1, cache.applyTransform(parentTransform.concatenate(transform)));
      return new BoundsAccumulator(shape2.getBounds2D());
    } else
      return BoundingBox.EMPTY;
  }
}

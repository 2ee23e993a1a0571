package unnamed;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.util.debug.Debug;

import java.awt.geom.Rectangle2D;
import java.util.Collection;

/**
 * This class should be the base class for all entities which can be drawn.
 */
public abstract class DxfDrawable extends DxfEntity implements Drawable {

  /**
   * Create a resolved <code>Drawable</code> object.
   *
   * @param parentTransform the parent transform
   * @param blocks the blocks and resources to resolve with
   * @param blockRecordsResolver the resolver for block records
   * @return the resolved object or null if it cannot be resolved immediately.
   */
  public Drawable resolve(
          final Transformation parentTransform,
          final BlockCollection blocks,
          final BlockRecordResolver blockRecordsResolver) {
    // By default an entity is its own resolved form.
    return this;
  }

  public Drawable resolveScaled(
          final Transformation parentTransform,
          final BlockCollection blocks,
          final BlockRecordResolver blockRecordsResolver,
          final double maxPrintSpace) {
    Drawable drawable = resolve(parentTransform, blocks, blockRecordsResolver);

    if (drawable != null) {
      BoundsAccumulator extents = drawable.getExtents(parentTransform);
      // The drawable is kept only when its extents are valid and the size length is not below
      // maxPrintSpace. With a limit of 0.5, a length of 0.3 yields null. A NaN length passes this
      // test.
      if (extents.isValid()  &&  !(extents.getSize().length() < maxPrintSpace)) {
        return drawable;
      }
    }

    return null;
  }

  /**
   * Return the element bounds in world space.
   * @param t the transformation
   */
  public final BoundsAccumulator getExtents(Transformation t) {
    // The extents are filled in by painting the entity into bb.
    final BoundsAccumulator bb = new BoundsAccumulator();
    paintCount(extentsTarget, bb, t, null, false);
    return bb;
  }

  /**
   * Check whether the given area hits this object.
   * @param location the area to check
   * @param coloringMap the coloring map
   * @param t the transformation
   * @param layer the current layer
   * @return the record if there was a hit, or null
   */
  public HitRecord measureBounds(
          final Rectangle2D location,
          final ColorMap coloringMap,
          final Transformation t,
          final DxfLAYER layer) {
    // A hit is found by drawing the entity into a drawer that checks the location. The colour
    // index has no bearing on the result.
    HitTestDrawer drawer = new HitTestDrawer(location);
    // always drawn with color index 7
    draw(coloringMap, drawer, t, layer, (short) 7);
    return drawer.hit ? new HitRecord(this) : null;
  }

  public void drawWithStyle(
          final ColorMap coloringMap,
          final EntityPainter drawer,
          final Transformation t,
          final DxfLAYER layer,
          final short hilighting,
          final ProgressListener progressListener) {
    // hilighting and progressListener are not used; the entity is drawn with colour index 7.
    draw(coloringMap, drawer, t, layer, (short) 7);
  }

  /**
   * Compute the extents with the transformations of the given objects applied in order.
   */
  @Override
  public final BoundingBox combine(DxfEntity[] objects) {
    // An empty array yields the extents under the identity transform. Any element that is not a
    // DxfDrawable makes the result null.
    try {
      Transformation t = Transformation.IDENTITY;
      // Transforms are applied in array order, each one to the result of the previous one.
      for (int i = 0; i < objects.length; i++) {
        t = ((DxfDrawable) objects[i]).applyTransform(t);
      }
      return getExtents(t);
    } catch (ClassCastException e) {
      Debug.error(e);
      return null;
    }
  }

  /**
   * Transforms the object into world coordinates.
   * @param t the transform
   * @return the objects world transform.
   */
  public Transformation applyTransform(Transformation t) {
    return t;
  }

  public void collect(Transformation parentTransform, Collection drawables) {
    // nothing to do here
  }
}

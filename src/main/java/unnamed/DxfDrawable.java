package unnamed;

import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfLAYER;
import de.torrino.util.debug.Debug;

import java.util.Collection;

/**
 * This class should be the base class for all entities which can be drawn.
 */
public abstract class DxfDrawable extends DxfEntity implements EntityRenderer {

  /** The colours and visibility used to paint the extents. */
  private static final DrawTarget extentsTarget = PaletteTarget.BOUNDS;

  /**
   * Create a resolved <code>EntityRenderer</code> object.
   *
   * @param parentTransform the parent transform
   * @param context the line type context to resolve with
   * @param cache the cache of resolved blocks
   * @return the resolved object or null if it cannot be resolved immediately.
   */
  public EntityRenderer resolve(
          final Transform2D parentTransform,
          final LineTypeContext context,
          final StyleCache cache) {
    // By default an entity is its own resolved form.
    return this;
  }

  public EntityRenderer resolveScaled(
          final Transform2D parentTransform,
          final LineTypeContext context,
          final StyleCache cache,
          final double minSize) {
    EntityRenderer drawable = resolve(parentTransform, context, cache);

    if (drawable != null) {
      BoundsAccumulator extents = drawable.getExtents(parentTransform);
      // The drawable is kept only when its extents are valid and the size length is not below
      // minSize. With a limit of 0.5, a length of 0.3 yields null. A NaN length passes this
      // test.
      if (extents.isValid()  &&  !(extents.getSize().length() < minSize)) {
        return drawable;
      }
    }

    return null;
  }

  /**
   * Return the element bounds in world space.
   * @param t the transformation
   */
  public final BoundsAccumulator getExtents(Transform2D t) {
    // The extents are filled in by painting the entity into bb.
    final BoundsAccumulator bb = new BoundsAccumulator();
    paintCount(extentsTarget, bb, t, null, false);
    return bb;
  }

  /**
   * Picks this object: its item if the finder's area touches it (drawn with colour index 7).
   */
  public HitItem pick(
          final ItemFinder finder,
          final DrawTarget coloringMap,
          final Transform2D t,
          final DxfLAYER layer,
          final short color) {
    return finder.hits(this, coloringMap, t, layer, (short) 7) ? new HitItem(this, t, layer, (short) 7, layer, (short) 7) : null;
  }

  public void drawWithProgress(
          final DrawTarget coloringMap,
          final EntityPainter drawer,
          final Transform2D t,
          final DxfLAYER layer,
          final short color,
          final ProgressShower progressListener) {
    // color and progressListener are not used; the entity is drawn with colour index 7.
    draw(coloringMap, drawer, t, layer, (short) 7);
  }

  /**
   * Compute the extents with the transformations of the given objects applied in order.
   */
  public final BoundingBox combine(DxfEntity[] objects) {
    // An empty array yields the extents under the identity transform. Any element that is not a
    // DxfDrawable makes the result null.
    try {
      Transform2D t = Transform2D.IDENTITY;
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
  public Transform2D applyTransform(Transform2D t) {
    return t;
  }

  public void collect(Transform2D parentTransform, Collection drawables) {
    // nothing to do here
  }
}

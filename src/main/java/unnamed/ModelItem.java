package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Collection;

/**
 * Fixed orientation entry. Its swatch previews the single drawing under this rotation.
 */
final class ModelItem extends ActionItem
{
   private ViewComboModel owner;
   private final Quaternion transform;
   private final boolean planar;

   ModelItem(ViewComboModel model, String key, Quaternion transform) {
      this(model, key, transform, false);
   }

   ModelItem(ViewComboModel model, String key, Quaternion transform, boolean planar) {
      super(key);
      this.owner = model;
      this.transform = transform;
      this.planar = planar;
   }

/* -------------------- ViewItem --------------------- */

   public final boolean isReady() {
      return !planar;
   }

   public final void applyTo(ViewOwner view) {
      // The active bounds is cleared before the rotation is set.
      view.setActive((BoundsInfo) null);
      view.setRotation(transform);
   }

/* ------------------ CachedSwatch -------------------- */

   @Override
   protected final BufferedImage renderSwatch(int w, int h, Color bg) {
      BufferedImage result = AppParameters.createBuffer(w, h);
      Graphics2D g2d = (Graphics2D) result.getGraphics();
      g2d.setColor(bg);
      g2d.fillRect(0, 0, w, h);
      Collection c = owner.view.getDrawings();
      // Only a single drawing is previewed. Otherwise the swatch stays plain background.
      if (c.size() == 1) {
         DrawingSource p = (DrawingSource) c.iterator().next();
         ConvertedElement ce = p.getLayout().getConverted();
         Transform3D flipForward = transform.toMatrix();
         BoundsAccumulator bounds = new BoundsAccumulator();
         // Bounds are collected in rotated space, so the fit matches what is drawn.
         ce.accumulateBounds(Keys.BOUNDS, bounds, flipForward, null, true);
         // On a light background (luminance above 0.5) the alternate level is drawn.
         DrawTarget level = AppParameters.luminance(bg) > 0.5f ? Keys.ALTERNATE : Keys.BOUNDS;

         // fit the rotated bounds into the swatch, centered and with flipped y axis
         PlaneVector size = PlanePoint.from(bounds.maxPoint).minus(PlanePoint.from(bounds.minPoint));
         // The smaller scale makes both axes fit. For example, a 64x32 swatch with size 10x4 gives
         // min(6.4, 8) = 6.4.
         double impliedScale = Math.min(w/size.dx, h/size.dy);
         double scaleFactor = 0.5;
         // Applied right to left: move the bounds center to the origin, scale with y negated, then
         // move to the swatch center (half of w and h).
         Transform3D flip = Translation3D.create(
                  w * scaleFactor,
                  h * scaleFactor,
                  0
            ).multiply(Transform3D2.scale(impliedScale, -impliedScale, impliedScale)).multiply(
               Transform3D2.translate(bounds.getCenter())
            );
         DoubleEvaluation dEvaluation = new DoubleEvaluation(new GraphicsTarget(g2d, true), flip.multiply(flipForward));
         ce.draw(level, dEvaluation, p.getViewport(), (short) 7);
      }
      g2d.dispose();
      return result;
   }

   public final PatternData getPaintData() {
      return PatternData.MODEL;
   }
}

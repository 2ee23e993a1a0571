/*
 * Combo entry for one fixed model orientation. Applying it clears the owner view's active bounds
 * and then sets its rotation. The planar flag only decides whether isReady reports 3D, which
 * ActionItem shows as 3D or 2D. Its swatch is drawn from the owner's drawings with this
 * orientation.
 */
package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Collection;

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
      view.setActive((BoundsInfo) null);
      view.setRotation(transform);
   }

/* ------------------ CachedSwatch -------------------- */

   @Override
   protected final BufferedImage renderSwatch(int w, int h, Color bg) {
      Collection c = owner.view.getDrawings();
      // A single drawing is passed to the swatch; with none or several, null is passed.
      return ModelPanel.swatch(c.size() == 1 ? (ModelBounds) c.iterator().next() : null, transform, w, h, bg);
   }

   public final PatternData getPaintData() {
      return PatternData.MODEL;
   }
}

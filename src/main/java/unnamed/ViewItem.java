/*
 * Combo entry for one bounds of a drawing. Its name, 3D status, swatch and paint data all come
 * from that bounds. Applying it makes the bounds the owner view's active one, and isReady is true
 * only for bounds that are not 2D.
 */
package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;

final class ViewItem extends CachedSwatch implements ViewOption
{
   private final BoundsInfo source;

   ViewItem(final BoundsInfo source) {
      this.source = source;
   }


/* --------------- ViewItem ----------------- */

   public final String getName() {
      return source.getName();
   }

   public final boolean isReady() {
      return !source.is2D();
   }

   public final void applyTo(ViewOwner view) {
      view.setActive(source);
   }


/* ---------------- Object ------------------- */


   @Override
   public final String toString() {
      StringBuilder result = new StringBuilder(getName());
      result.append(" (");
      // A type without a case adds no label, so the result reads, for example, "name (3D)".
      switch (source.getType()) {
         case PAPER : result.append("PAPER, "); break;
         case LAYOUT : result.append("LAYOUT, "); break;
         case VIEW : result.append("VIEW, "); break;
         case VPORT : result.append("VPORT, "); break;
         case MODEL : result.append("MODEL, "); break;
      }
      result.append(source.is2D() ? "2D" : "3D").append(")");
      return result.toString();
   }

/* ------------------ CachedSwatch -------------------- */

   @Override
   protected final BufferedImage renderSwatch(int w, int h, Color bg) {
      return source.getSwatch(w, h, bg);
   }

   public final PatternData getPaintData() {
      return source.getType();
   }
}

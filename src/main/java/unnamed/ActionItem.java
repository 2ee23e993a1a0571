/*
 * Base for combo entries named through a message key plus a fixed suffix; toString adds MODEL
 * together with 3D or 2D, depending on isReady.
 */
package unnamed;

abstract class ActionItem extends CachedSwatch implements ViewOption
{
   private String key;

   ActionItem(String key) {
      this.key = key;
   }

/* ----------------- NamedPattern & ViewOption ---------------- */

   public final String getName() {
      return Messages.getString(key+"-NAME[ACTION]");
   }

/* ----------------- Object --------------- */

   @Override
   public String toString() {
      return getName() + (isReady() ? " (MODEL, 3D)" : " (MODEL, 2D)");
   }
}

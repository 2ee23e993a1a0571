/*
 * Combo box model that lists the selectable views of the owner view. The list holds fixed model
 * orientations and, when exactly one drawing is shown, one entry for each bounds of that drawing.
 * rebuild refills the list from the owner's drawings, informs the listeners, and then selects the
 * active entry again. Selecting an entry applies it to the owner and notifies the listeners of the
 * new selection. The constructor registers an update task with the drawing panel, and the static
 * rebuild method lets code outside the instance trigger a refill.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public final class ViewComboModel
extends DefaultComboBoxModel implements PatternModel
{
   static {
      Messages.addAppResourceBase("de.torrino.dxf.view.standard.spatial.ViewStandardSpatialResourceBundle");
   }

   /**
    * Angle between a cube's space diagonal and an axis; the last four orientations use it as a
    * tilt about an axis in the x-y plane.
    */
   private static final double isoAngle = Math.acos(1/Math.sqrt(3)); // 54.736°

   /**
    * The four combined entries pair a turn about z by an odd multiple of π/4 with a tilt of
    * isoAngle.
    */
   private final ViewOption[] items = new ViewOption[] {
      new ModelItem(this, "vmVIEW_3TOP", Quaternion.fromEulerAngles(0*Math.PI, 0, 0)),
      new ModelItem(this, "vmVIEW_3BOTTOM", Quaternion.fromEulerAngles(0, 1*Math.PI, 0)),
      new ModelItem(this, "vmVIEW_3LEFT", Quaternion.fromEulerAngles(-1*Math.PI/2, 0, 1*Math.PI/2)),
      new ModelItem(this, "vmVIEW_3RIGHT", Quaternion.fromEulerAngles(-1*Math.PI/2, 0, -1*Math.PI/2)),
      new ModelItem(this, "vmVIEW_3FRONT", Quaternion.fromEulerAngles(-1*Math.PI/2, 0, 0)),
      new ModelItem(this, "vmVIEW_3BACK", Quaternion.fromEulerAngles(1*Math.PI/2, 1*Math.PI, 0)),
      new ModelItem(this, "vmVIEW_3SWISO",
         Quaternion.fromAxisAngle(0, 0, 1, Math.PI/4.0).multiply(Quaternion.fromAxisAngle(-1, 1, 0, isoAngle))
      ),
      new ModelItem(this, "vmVIEW_3SEISO",
         Quaternion.fromAxisAngle(0, 0, 1, -Math.PI/4.0).multiply(Quaternion.fromAxisAngle(-1, -1, 0, isoAngle))
      ),
      new ModelItem(this, "vmVIEW_3NWISO",
         Quaternion.fromAxisAngle(0, 0, 1, 3*Math.PI/4.0).multiply(Quaternion.fromAxisAngle(1, 1, 0, isoAngle))
      ),
      new ModelItem(this, "vmVIEW_3NEISO",
         Quaternion.fromAxisAngle(0, 0, 1, 5*Math.PI/4.0).multiply(Quaternion.fromAxisAngle(1, -1, 0, isoAngle))
      ),
   };

   /**
    * These replace items when the owner is limited to top and bottom; the planar flag makes them
    * report not ready, so they print as 2D.
    */
   private final ViewOption[] topBottomItems = new ViewOption[] {
      new ModelItem(this, "vmVIEW_3TOP", Quaternion.fromEulerAngles(0*Math.PI, 0, 0), true),
      new ModelItem(this, "vmVIEW_3BOTTOM", Quaternion.fromEulerAngles(0, 1*Math.PI, 0), true),
   };

   ViewOwner view;
   private Collection listeners = new LinkedList();

   public ViewComboModel(ViewOwner view) {
      super();
      this.view = view;
      // view is assigned first because rebuild reads it; the item arrays already exist at this
      // point, since field initializers run before the constructor body.
      view.getDrawingPanel().addUpdateTask(new UpdateTask(this));
      rebuild();
   }

   private void rebuild() {
      removeAllElements();
      List bp = new ArrayList(view.getDrawings());
      boolean canDraw = false;
      // Orientations are offered for several drawings, or for one drawing whose layout box is
      // valid; with no drawings none are added.
      if (bp.size() > 1 ||
      (bp.size() == 1 && ((DrawingSource) bp.get(0)).getLayout().getBox().isValid())) {
        canDraw = true;
      }
      if (canDraw) {
         ViewOption[] themItems = view.isTopBottomOnly() ? topBottomItems : items;
         for (int i = 0; i<themItems.length; i++) {
            addElement(themItems[i]);
         }
      }
      int selectionIndex = 0;
      // Bounds entries exist only for a single drawing. selectionIndex is the list size at the
      // moment the active bounds, matched by identity, is added. For example, ten orientations
      // with the second bounds active give index 11. With no match the index stays 0.
      if (bp.size() == 1) {
         DrawingSource p = (DrawingSource) bp.iterator().next();
         BoundsInfo active = p.getActive();

         BoundsInfo[] bounds = p.getBounds();
         for (int i = 0; i< bounds.length; i++) {
            if (bounds[i] == active) {
               selectionIndex = getSize();
            }
            addElement(new ViewItem(bounds[i]));
         }
      }
      // is anyone listening?
      for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
         PatternListener l = (PatternListener) iter.next();
         l.onChanged();
      }
      // removeAllElements cleared the selection, so any non-null element counts as a change and is
      // applied; on an empty list getElementAt returns null and nothing is applied.
      setSelectedItem(getElementAt(selectionIndex));
   }

   @Override
   public final void setSelectedItem(Object anObject) {
      Object oldSelection = getSelectedItem();
      // The code acts only when equals reports a different entry, so choosing the current entry
      // again neither reapplies it nor notifies anyone. A change to null notifies listeners with
      // null and applies nothing.
      if ((oldSelection != null && !oldSelection.equals(anObject)) ||
      (oldSelection == null && anObject != null)) {
         super.setSelectedItem(anObject);
         if (anObject != null) {
            ((ViewOption) anObject).applyTo(view);
         }
         ViewOption p = (ViewOption) anObject;
         // is anyone listening?
         for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
            PatternListener l = (PatternListener) iter.next();
            l.onPatternSelected(p);
         }
      }
   }

   public final void clear() {
      // Reapplies the current selection, for example restoring an orientation's rotation after the
      // view was turned.
      ViewOption option = (ViewOption) getSelectedItem();
      if (option != null) {
         option.applyTo(view);
      }
   }

   /* ----------------- ComboBoxItemModel ------------------ */

   public final ComboBoxModel getModel() {
      return this;
   }

   /**
    * This only selects the pattern; it does not insert it into the list.
    */
   public final void addPattern(NamedPattern pattern) {
      if (pattern != null) {
         setSelectedItem(pattern);
      }
   }

   public final NamedPattern getSelected() {
      return (NamedPattern) getSelectedItem();
   }

   public final NamedPattern[] getPatterns() {
      // A new array, filled in list order at the time of the call.
      NamedPattern[] result = new NamedPattern[getSize()];
      for (int i = 0; i<result.length; i++) {
         result[i] = (NamedPattern) getElementAt(i);
      }
      return result;
   }

   public final void addListener(PatternListener pl) {
      // Duplicates are kept, so a listener added twice is notified twice; removeListener drops one
      // occurrence.
      listeners.add(pl);
   }

   public final void removeListener(PatternListener pl) {
      listeners.remove(pl);
   }

/* ---------------- public static methods ---------------- */

   public static void rebuild(ViewComboModel model) {
      model.rebuild();
   }
}

package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Abstract action with possible state for toggle state and sticky
 */
public abstract class ToggleAction extends StatefulAction {

/*********************************************************
 * Constructors
 *********************************************************/

  /** Standard constructor of a toggle action */
  public ToggleAction(String imageLocation, String name, Icon icon){
    super(imageLocation, name, icon);
  }

/*********************************************************
 * Callbacks
 *********************************************************/

  /** Callback */
  @Override
public void actionPerformed(ActionEvent event) {
    // Each action event flips the selection.
    if (isSelected())
      deselect();
    else
      select();
  }

/*********************************************************
 * Getter
 *********************************************************/

  /** Full support for toggle */
  @Override
public final boolean isToggleable() {
    // Always true, and final, so subclasses cannot turn toggling off.
    return true;
  }

/*********************************************************
 * Accessors
 *********************************************************/

  /** Resets the states of the internal button */
  @Override
  public final void deselect() {
    // Only calls the superclass. Being final, it stops subclasses from changing deselection.
    super.deselect();
  }
}

package unnamed;

import java.awt.Window;

/**
 * Lets the owner of a dialog restore and remember its bounds.
 */
public interface DialogCallback
{
  /**
   * Gives the dialog its saved bounds, if there are any.
   * @return <code>true</code> if saved bounds were applied.
  **/
  public boolean hasSavedBounds( Window w );

  /** Called when the dialog closes, before it is disposed. */
  public void onDialogClosed( Window w );
}

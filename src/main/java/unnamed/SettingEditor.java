package unnamed;

import javax.swing.JComponent;

/**
 * The interface for an editor to edit (usually) one value.
 */
public interface SettingEditor
{
  /**
   * Gets the label for this editor.
   * @return the label, or <code>null</code> if no label should be shown.
  **/
  public String label();
  
    
  /**
   * Gets the title for this editor.
   * The title is shown when there is no label.
   * @return the title, or <code>null</code> if no title should be shown.
  **/
  public String title();


  /**
   * Gets the tool tip for this editor.
   * @return the tool tip, or <code>null</code> if no tool tip should be shown.
  **/
  public String toolTip();

  
  /**
   * Gets the component representing the editor.
   * @return the component.
  **/
  public JComponent component();
  
  
  /**
   * Applies the value of the editor to the bound setting.
  **/
  public void apply();
  
  
  /**
   * Called when the editor is no longer used, to release its bindings.
  **/
  public void reset();
}

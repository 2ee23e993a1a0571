package unnamed;

/**
 * Selectable view entry which can be applied to a view.
 */
public interface ViewOption extends Pattern2
{
   /**
    * Apply this option.
    */
   void applyTo(ViewOwner view);
}

package unnamed;

/**
 * Selectable view entry which can be applied to a view.
 */
public interface ViewOption extends NamedPattern
{
   /**
    * Apply this option.
    */
   void applyTo(ViewOwner view);
}

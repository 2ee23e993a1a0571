/*
 * Takes a flag per entity index, plus enabled and visible switches.
 */
package unnamed;

public interface EntityFlagListener
{
    void setFlagAt(final int entityIndex, final boolean enabled);

    void setEnabled(boolean enabled);

    void setVisible(boolean visible);
}

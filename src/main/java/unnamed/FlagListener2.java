package unnamed;

public interface FlagListener2
{
    void setFlagAt(final int entityIndex, final boolean enabled);

    void setEnabled(boolean enabled);

    void setVisible(boolean visible);
}

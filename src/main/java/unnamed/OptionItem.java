package unnamed;

/**
 * A choice of the debug window: a name and the output levels (a Debug mask) it selects.
 */
public final class OptionItem {
    final String name;
    final long flags;

    OptionItem(String name, long flags) {
        this.name = name;
        this.flags = flags;
    }

    public String toString() {
        return name;
    }
}

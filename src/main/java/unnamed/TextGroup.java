package unnamed;

/**
 * The group of the outlines of one text.
 */
public final class TextGroup extends GroupNode {
    /** What the text is, e.g. its font and code page. */
    public final String description;

    public TextGroup(final String description) {
        super(1);
        this.description = description;
    }
}

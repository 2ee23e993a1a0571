package unnamed;

/**
 * Base of the drawings a view shows: the document drawn and whether its line patterns are drawn
 * reversed.
 */
public abstract class RendererBase {
    protected final DxfDocument document;
    protected final boolean reverseDashes;

    protected RendererBase(final DxfDocument document, final boolean reverseDashes) {
        this.document = document;
        this.reverseDashes = reverseDashes;
    }

    public final DxfDocument getDocument() {
        return document;
    }
}

package unnamed;

/**
 * The result of a hit test on the render tree: the node that was hit.
 */
public final class RenderBounds {
    public final EntityRenderer node;

    public RenderBounds(final EntityRenderer node) {
        this.node = node;
    }
}

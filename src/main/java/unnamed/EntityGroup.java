package unnamed;

/**
 * A render node holding child nodes.
 */
public interface EntityGroup extends EntityRenderer {
    void add(RenderNode child);
}

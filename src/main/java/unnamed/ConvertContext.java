package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * Where the flat converter puts the nodes of the entities it converts: the group being filled,
 * inside the context of its parent group.
 */
public final class ConvertContext {
    private final ConvertContext parent;
    private final EntityGroup group;
    private final boolean inGroup;

    /**
     * @param inGroup whether the entities belong to a block reference, so that their by-block
     *                line type is known only when the tree is resolved
     */
    public ConvertContext(final ConvertContext parent, final EntityGroup group, final boolean inGroup) {
        this.parent = parent;
        this.group = group;
        this.inGroup = inGroup;
    }

    public void add(final EntityRenderer node) {
        group.add(node);
    }

    public boolean isInGroup() {
        return inGroup;
    }

    /**
     * @return the transformation from this group's coordinates to the world
     */
    public Transform2D getBaseTransform() {
        final Transform2D own = group instanceof BasicRenderNode ? ((BasicRenderNode) group).getTransform() : Transform2D.IDENTITY;
        return parent != null ? parent.getBaseTransform().concatenate(own) : own;
    }

    /**
     * @return the layer inherited by block entities on layer "0" (that of the nearest group which has one)
     */
    public DxfLAYER getInheritedLayer() {
        final DxfLAYER own = group instanceof BasicRenderNode ? ((BasicRenderNode) group).layer : null;
        return own != null || parent == null ? own : parent.getInheritedLayer();
    }

    /**
     * @return the line type inherited by by-block entities (that of the nearest group which has one)
     */
    public LineStyle getInheritedLineType() {
        final LineStyle own = group instanceof BasicRenderNode ? ((BasicRenderNode) group).lineStyle : null;
        return own != null || parent == null ? own : parent.getInheritedLineType();
    }
}

/*
 * Groups render nodes under one transformation. Children are drawn, picked, collected and resolved
 * with the transformation composed by toParent, and with this group's layer and colour resolved
 * against those passed down. Drawing can cover an index range and can report progress per child.
 * resolve and resolveScaled build a new GroupNode with copied attributes. Its children are the
 * resolved children, given a line type context that this group's own line type replaces.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.DxfLTYPE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A render node holding child nodes, drawn under its own transformation, colour and layer.
 */
public class GroupNode extends BasicRenderNode implements EntityGroup {
    /**
     * add drops nulls, so every entry is non-null; getChild casts each entry to EntityRenderer, so
     * any other type fails there.
     */
    private final List children;

    public GroupNode(final Transform2D transform, final int count) {
        // A negative count is clamped to an empty initial capacity.
        children = new ArrayList(Math.max(count, 0));
        this.transform = transform;
    }

    public GroupNode(final int count) {
        this(null, count);
    }

    public void add(final RenderNode child) {
        if (child != null) children.add(child);
    }

    /** @return the number of children */
    public final int getChildCount() {
        return children.size();
    }

    public final EntityRenderer getChild(final int i) {
        return (EntityRenderer) children.get(i);
    }

    /**
     * @return a new group with this group's transformation holding the first <code>count</code> children
     */
    protected GroupNode copyChildren(final int count) {
        // The copy shares the child objects; count must not exceed getChildCount, or getChild
        // throws.
        final GroupNode copy = new GroupNode(transform, count);
        for (int i = 0; i < count; i++) copy.add(getChild(i));
        return copy;
    }

    protected void paint(final DrawTarget target, final EntityPainter painter, final Transform2D xform, final DxfLAYER layer, final short color) {
        // Uses the arguments as given; unlike drawRange, no layer, colour or transformation of
        // this group is applied here.
        paintRange(target, painter, xform, layer, color, 0, children.size(), null);
    }

    private void paintRange(final DrawTarget target, final EntityPainter painter, final Transform2D xform, final DxfLAYER layer, final short color, final int begin, final int end, final ProgressShower progress) {
        // The range is clamped: with 4 children, begin -2 and end 10 draw children 0 to 3 and
        // report progress steps 1 to 4 of 4.
        final int last = Math.min(end, children.size());
        for (int i = Math.max(begin, 0); i < last; i++) {
            getChild(i).draw(target, painter, xform, layer, color);
            if (progress != null) progress.reportProgressSteps(i + 1, last);
        }
    }

    @Override
    public void drawRange(final DrawTarget target, final EntityPainter painter, final Transform2D xform, final DxfLAYER layer, final short color, final int begin, final int end) {
        final DxfLAYER own = resolveLayer(layer);
        // A hidden layer skips the whole range; children get the composed transformation and the
        // resolved layer and colour.
        if (target.isVisible(own)) paintRange(target, painter, toParent(xform), own, resolveColor(color, own), begin, end, null);
    }

    @Override
    public void drawWithProgress(final DrawTarget target, final EntityPainter painter, final Transform2D xform, final DxfLAYER layer, final short color, final ProgressShower progress) {
        final DxfLAYER own = resolveLayer(layer);
        if (target.isVisible(own)) paintRange(target, painter, toParent(xform), own, resolveColor(color, own), 0, children.size(), progress);
    }

    protected int emit(final DrawTarget target, final PointSink sink, final Transform2D xform, final DxfLAYER layer, final boolean visibleOnly) {
        int count = 0;
        // Sums what each child reports; unlike drawing, this level applies no visibility check and
        // no transformation of its own.
        for (int i = 0; i < children.size(); i++) count += getChild(i).paintCount(target, sink, xform, layer, visibleOnly);
        return count;
    }

    /**
     * @return the item of this group with the items of the children the finder hits; a hit entity
     *         (e.g. an INSERT) is picked whole: all its parts are listed below it
     */
    @Override
    public HitItem pick(final ItemFinder finder, final DrawTarget target, final Transform2D xform, final DxfLAYER layer, final short color) {
        final DxfLAYER own = resolveLayer(layer);
        if (!target.isVisible(own)) return null;
        final Transform2D t = toParent(xform);
        final short c = resolveColor(color, own);
        HitItem item = null;
        for (int i = 0; i < children.size(); i++) {
            final HitItem hit = getChild(i).pick(finder, target, t, own, c);
            if (hit == null) continue;
            // Created on the first hit only, so a group with no hit returns null.
            if (item == null) item = hitItem(xform, layer, color);
            item.add(hit);
        }
        // When a part of an entity group is hit and the finder does not take all, the group is
        // picked again with finder.all(), so every part is listed and not just the hit ones.
        // Ending this recursion relies on finder.all() reporting takesAll.
        return item != null && entity != null && !finder.takesAll() ? pick(finder.all(), target, xform, layer, color) : item;
    }

    @Override
    public void collect(final Transform2D xform, final Collection result) {
        final Transform2D t = toParent(xform);
        for (int i = 0; i < children.size(); i++) getChild(i).collect(t, result);
    }

    /** @return the line type context for the children: this group's own line type, if it has one */
    private LineTypeContext childContext(final LineTypeContext context) {
        // No line type, or BY_BLOCK, lets the children inherit the caller's context unchanged.
        if (lineStyle == null || lineStyle == DxfLTYPE.BY_BLOCK) return context;
        final LineStyle style = lineStyle == DxfLTYPE.BY_LAYER ? (layer != null ? layer.resolveLineStyle(null) : null) : lineStyle;
        // BY_LAYER takes the layer's style; with no layer or no style, the caller's context is
        // kept. The scale carries over, or is 1.0 when there is no context.
        return style == null ? context : new LineTypeContext(style, context != null ? context.getScale() : 1.0);
    }

    @Override
    public EntityRenderer resolve(final Transform2D xform, final LineTypeContext context, final StyleCache cache) {
        // A negative minSize means no size filter, and the empty group is kept.
        return resolveChildren(xform, context, cache, -1.0);
    }

    /**
     * Resolves the children, dropping those smaller than <code>minSize</code>; an empty result is null.
     */
    @Override
    public EntityRenderer resolveScaled(final Transform2D xform, final LineTypeContext context, final StyleCache cache, final double minSize) {
        return resolveChildren(xform, context, cache, minSize);
    }

    private EntityRenderer resolveChildren(final Transform2D xform, final LineTypeContext context, final StyleCache cache, final double minSize) {
        final Transform2D t = toParent(xform);
        final LineTypeContext inner = childContext(context);
        // The result keeps this group's own transformation, while its children are resolved
        // against the composed one.
        final GroupNode result = copyAttributes(new GroupNode(transform, children.size()));
        for (int i = 0; i < children.size(); i++) {
            final EntityRenderer child = getChild(i);
            // Children that resolve to null are dropped by add.
            result.add(minSize >= 0.0 ? child.resolveScaled(t, inner, cache, minSize) : child.resolve(t, inner, cache));
        }
        // Only scaled resolving turns an empty result into null, for example when all 3 children
        // are smaller than minSize.
        return minSize >= 0.0 && result.getChildCount() == 0 ? null : result;
    }
}

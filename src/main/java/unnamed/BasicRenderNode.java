package unnamed;

import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfLAYER;

import java.util.Collection;

/**
 * Base of the render nodes: holds the node attributes, resolves colour and layer against the
 * inherited ones, and builds bounds, hit tests and the progress draw from {@link #draw} and
 * {@link #paintCount}.
 */
public abstract class BasicRenderNode implements EntityRenderer {
    /** Colour index: 0 = by block, i.e. the parent's (so for a node that was given none), 256 = by layer. */
    protected short color = 0;
    protected DxfLAYER layer;
    protected LineStyle lineStyle;
    protected Transform2D transform;
    protected short code;
    /** The entity this node was converted from, or null. */
    protected DxfEntity entity;

    public void setColor(final short color) {
        this.color = color;
    }

    public void setLayer(final DxfLAYER layer) {
        this.layer = layer;
    }

    public void setLineStyle(final LineStyle style) {
        lineStyle = style;
    }

    public void setTransform(final Transform2D transform) {
        this.transform = transform;
    }

    public void setCode(final short code) {
        this.code = code;
    }

    public void setEntity(final DxfEntity entity) {
        this.entity = entity;
    }

    public final DxfEntity getEntity() {
        return entity;
    }

    public Transform2D getTransform() {
        return transform != null ? transform : Transform2D.IDENTITY;
    }

    /** Copies the attributes of this node to another one. */
    protected final <T extends BasicRenderNode> T copyAttributes(final T node) {
        node.color = color;
        node.layer = layer;
        node.lineStyle = lineStyle;
        node.transform = transform;
        node.code = code;
        node.entity = entity;
        return node;
    }

    /**
     * @return the layer this node is drawn on: its own, or the inherited one for no layer and, inside a block, for layer "0"
     */
    public DxfLAYER resolveLayer(final DxfLAYER inherited) {
        return layer == null || inherited != null && "0".equals(layer.name) ? inherited : layer;
    }

    /**
     * @return the colour index to draw with: the inherited one for "by block", the layer's for "by
     *         layer" (its absolute value, negative while the layer is off)
     */
    protected final short resolveColor(final short inherited, final DxfLAYER own) {
        final short c = color == 0 ? inherited : color;
        return c == 256 && own != null ? (short) Math.abs(own.getColorIndex()) : c;
    }

    /** @return the parent transformation followed by this node's own */
    protected final Transform2D toParent(final Transform2D parent) {
        return transform == null ? parent : parent.concatenate(transform);
    }

    public void draw(final DrawTarget target, final EntityPainter painter, final Transform2D xform, final DxfLAYER layer, final short color) {
        final DxfLAYER own = resolveLayer(layer);
        if (target.isVisible(own)) paint(target, painter, toParent(xform), own, resolveColor(color, own));
    }

    public int paintCount(final DrawTarget target, final PointSink sink, final Transform2D xform, final DxfLAYER layer, final boolean visibleOnly) {
        final DxfLAYER own = resolveLayer(layer);
        return target != null && visibleOnly && !target.isVisible(own) ? 0 : emit(target, sink, toParent(xform), own, visibleOnly);
    }

    /**
     * Draws this node with its own transformation already applied, its layer and colour index resolved.
     */
    protected abstract void paint(DrawTarget target, EntityPainter painter, Transform2D xform, DxfLAYER layer, short color);

    /**
     * Sends the points of this node, transformed, to the sink; returns the number of drawn items.
     */
    protected abstract int emit(DrawTarget target, PointSink sink, Transform2D xform, DxfLAYER layer, boolean visibleOnly);

    public void drawRange(final DrawTarget base, final EntityPainter painter, final Transform2D xform, final DxfLAYER layer, final short color, final int begin, final int end) {
        draw(base, painter, xform, layer, color);
    }

    public void drawWithProgress(final DrawTarget base, final EntityPainter painter, final Transform2D xform, final DxfLAYER layer, final short color, final ProgressShower progress) {
        draw(base, painter, xform, layer, color);
        if (progress != null) progress.reportProgress(1.0);
    }

    public HitItem pick(final ItemFinder finder, final DrawTarget target, final Transform2D xform, final DxfLAYER layer, final short color) {
        return target.isVisible(resolveLayer(layer)) && finder.hits(this, target, xform, layer, color) ? hitItem(xform, layer, color) : null;
    }

    /** @return the item of this node drawn with the given inherited transformation, layer and colour */
    protected final HitItem hitItem(final Transform2D xform, final DxfLAYER layer, final short color) {
        final DxfLAYER own = resolveLayer(layer);
        return new HitItem(this, xform, layer, color, own, resolveColor(color, own));
    }

    public final Transform2D applyTransform(final Transform2D t) {
        return toParent(t);
    }

    public final BoundingBox getBounds(final DrawElement[] parents) {
        Transform2D t = Transform2D.IDENTITY;
        for (int i = 0; i < parents.length; i++) t = parents[i].applyTransform(t);
        return getExtents(t);
    }

    public void transform(final Transform2D xform) {
        transform = transform == null ? xform : xform.concatenate(transform);
    }

    public void collect(final Transform2D xform, final Collection result) {
        result.add(this);
    }

    public BoundsAccumulator getExtents(final Transform2D xform) {
        final BoundsAccumulator box = new BoundsAccumulator();
        paintCount(null, box, xform, null, false);
        return box;
    }

    public EntityRenderer resolve(final Transform2D xform, final LineTypeContext context, final StyleCache cache) {
        return this;
    }

    /**
     * Resolves this node and drops it if its extents are smaller than <code>minSize</code>.
     */
    public EntityRenderer resolveScaled(final Transform2D xform, final LineTypeContext context, final StyleCache cache, final double minSize) {
        final EntityRenderer resolved = resolve(xform, context, cache);
        if (resolved == null) return null;
        final BoundsAccumulator extents = resolved.getExtents(xform);
        return extents.isValid() && !(extents.getSize().length() < minSize) ? resolved : null;
    }

    /** Sends the points to the sink, transformed, as one polyline; returns 1 if there was one. */
    protected static int emitPoints(final PointSink sink, final Transform2D xform, final DxfPoint2D[] points, final int count, final boolean closed) {
        for (int i = 0; i < count; i++) {
            final DxfPoint2D p = xform.transformVertex(points[i]);
            final Vector3D v = new Vector3D(p.x, p.y, 0.0);
            if (i == 0) sink.addPoint(v);
            else sink.lineTo(v);
        }
        if (closed && count > 2) {
            final DxfPoint2D p = xform.transformVertex(points[0]);
            sink.lineTo(new Vector3D(p.x, p.y, 0.0));
        }
        return count > 0 ? 1 : 0;
    }
}

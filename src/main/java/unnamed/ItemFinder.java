package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.geom.Rectangle2D;

/**
 * Tells which nodes of a render tree a pick area touches: a node is hit when something of it,
 * drawn in the view transformation, crosses the area (pixels). Without an area every node is hit.
 */
public final class ItemFinder {
    private final Rectangle2D area;
    /** World to pixels. */
    private final Transform2D view;

    public ItemFinder(final Rectangle2D area, final Transform2D view) {
        this.area = area;
        this.view = view;
    }

    /** @return whether the node, drawn as the arguments say (world coordinates), touches the area */
    public boolean hits(final EntityRenderer node, final DrawTarget target, final Transform2D xform, final DxfLAYER layer, final short color) {
        if (area == null) return true;
        final HitTestDrawer test = new HitTestDrawer(area);
        node.draw(target, new MappedPainter(test, new ReduceMapper(view)), xform, layer, color);
        return test.hit;
    }

    /** @return whether every node is hit */
    public boolean takesAll() {
        return area == null;
    }

    /** @return a finder in the same view that hits every node */
    public ItemFinder all() {
        return new ItemFinder(null, view);
    }
}

package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

/**
 * A node of the render tree that a pick found; a navigator can bring a world box of it into view
 * (seen from the top).
 */
public class HitItem extends PathItem implements FitTarget {

    public HitItem(final EntityRenderer node, final Transform2D xform, final DxfLAYER inheritedLayer, final short inheritedColor,
                   final DxfLAYER layer, final short color) {
        super(node, xform, inheritedLayer, inheritedColor, layer, color);
    }

    /** Draws the node in world coordinates (the painter maps them). */
    public final void draw(final DrawTarget target, final EntityPainter painter) {
        draw(target, painter, Transform2D.IDENTITY);
    }

    public final Quaternion getRotation() {
        return new Quaternion();
    }

    public final BoundingBox measure(final Scene scene, final BoundingBox area) {
        final BoundsAccumulator box = new BoundsAccumulator();
        for (int i = 0; i < 4; i++)
            box.add(scene.transform.transformPoint(new Vector3D((i & 1) == 0 ? area.min.x : area.max.x, (i & 2) == 0 ? area.min.y : area.max.y, 0)));
        return box;
    }

    /** Fills the box of the area in the scene's view, and outlines it in the same colour unshaded. */
    public final void applyTo(final Scene scene, final BoundingBox area, final Paint fill, final Stroke stroke) {
        final BoundingBox box = measure(scene, area);
        final Rectangle2D r = new Rectangle2D.Double(box.min.x, box.min.y, box.max.x - box.min.x, box.max.y - box.min.y);
        final Color c = (Color) fill;
        scene.drawable.drawShape(r, c, true);
        scene.drawable.drawShape(stroke.createStrokedShape(r), new Color(c.getRGB()), true);
    }
}

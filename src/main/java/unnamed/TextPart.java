package unnamed;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * A laid out piece of text: its outline in text coordinates (the owner's toFont maps them to the
 * drawing) and its layout box, from the baseline's descent to its ascent.
 */
public class TextPart {
    private final GeneralPath outline;
    private final boolean filled;
    private final short color;
    private double x0, y0, x1, y1;

    public TextPart(final Shape outline, final boolean filled, final short color,
                        final double x0, final double y0, final double x1, final double y1) {
        this.outline = new GeneralPath(outline);
        this.filled = filled;
        this.color = color;
        this.x0 = Math.min(x0, x1);
        this.x1 = Math.max(x0, x1);
        this.y0 = Math.min(y0, y1);
        this.y1 = Math.max(y0, y1);
    }

    /** The outline; it already holds the part's position. */
    public Shape getOutline() { return outline; }

    /** The text color (ACI) of the part. */
    public short getColor() { return color; }

    /**
     * @param which 0: the layout box; else the box of the outline
     */
    public BoundingBox getBounds(final int which) {
        final BoundingBox box = new BoundingBox();
        if (which == 0) {
            box.min = new Vector3D(x0, y0, 0);
            box.max = new Vector3D(x1, y1, 0);
        }
        else if (!outline.getBounds2D().isEmpty() || outline.getCurrentPoint() != null) {
            final Rectangle2D r = outline.getBounds2D();
            box.min = new Vector3D(r.getMinX(), r.getMinY(), 0);
            box.max = new Vector3D(r.getMaxX(), r.getMaxY(), 0);
        }
        return box;
    }

    public void translate(final double dx, final double dy) {
        transform(AffineTransform.getTranslateInstance(dx, dy));
    }

    void transform(final AffineTransform at) {
        outline.transform(at);
        final double[] p = { x0, y0, x1, y1 };
        at.transform(p, 0, p, 0, 2);
        x0 = Math.min(p[0], p[2]);
        x1 = Math.max(p[0], p[2]);
        y0 = Math.min(p[1], p[3]);
        y1 = Math.max(p[1], p[3]);
    }

    /** The weight of the outline: 1 for a filled outline (TrueType), 0 for lines (shape fonts, lines). */
    public int getWeight() { return filled ? 1 : 0; }

    /** The outline holds its position itself, so the placement is the identity. */
    public Transform2D getPlacement() { return Transform2D.IDENTITY; }
}

package unnamed;

/**
 * The box of laid out text; empty until something is added.
 */
public class LayoutBounds {
    double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY;
    double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;

    void add(final double x0, final double y0, final double x1, final double y1) {
        minX = Math.min(minX, Math.min(x0, x1));
        maxX = Math.max(maxX, Math.max(x0, x1));
        minY = Math.min(minY, Math.min(y0, y1));
        maxY = Math.max(maxY, Math.max(y0, y1));
    }

    public boolean isValid() {
        return minX <= maxX && minY <= maxY;
    }

    /** Centre of the top edge. */
    public DxfPoint2D getTop() { return new DxfPoint2D((minX + maxX) / 2, maxY); }

    /** Centre of the box. */
    public DxfPoint2D getMiddle() { return new DxfPoint2D((minX + maxX) / 2, (minY + maxY) / 2); }

    /** Centre of the bottom edge. */
    public DxfPoint2D getBottom() { return new DxfPoint2D((minX + maxX) / 2, minY); }
}

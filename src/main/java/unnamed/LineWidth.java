package unnamed;

import java.awt.BasicStroke;
import java.awt.Shape;

/**
 * The width the lines of a shape are drawn with; 0 draws hairlines.
 */
public final class LineWidth {
    public final double width;

    public LineWidth(final double width) {
        this.width = width;
    }

    /**
     * @return the area the shape's lines cover at this width, or <code>null</code> for hairlines
     */
    public Shape strokeOf(final Shape shape) {
        return width > 0 ? new BasicStroke((float) width).createStrokedShape(shape) : null;
    }
}

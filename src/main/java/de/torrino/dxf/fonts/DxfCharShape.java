package de.torrino.dxf.fonts;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * A character shape given in font units together with the transform to text height 1. The
 * character itself is not kept.
 */
public class DxfCharShape implements CharShape {
    private final double advanceX;
    private final double advanceY;
    private final Shape shape;
    private final AffineTransform toUnit;
    private Shape outline;

    public DxfCharShape(final char character, final double advanceX, final double advanceY,
                        final Shape shape, final AffineTransform toUnit) {
        this.advanceX = advanceX;
        this.advanceY = advanceY;
        this.shape = shape;
        this.toUnit = toUnit;
    }

    public double getAdvanceX() { return advanceX; }

    public double getAdvanceY() { return advanceY; }

    public Shape getOutline() {
        if (outline == null) {
            outline = toUnit.createTransformedShape(shape);
        }
        return outline;
    }
}

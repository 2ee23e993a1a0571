package unnamed;

/**
 * The line type context of a line: a line style and the scale its pattern is drawn with.
 */
public final class LineTypeContext {
    /**
     * The continuous line type: lines are drawn solid.
     */
    public static final LineTypeContext CONTINUOUS = new LineTypeContext("CONTINUOUS", null, 0.0);
    public static final LineTypeContext SOLID = CONTINUOUS;

    private final String name;
    private final LineStyle style;
    private final double scale;

    public LineTypeContext(final LineStyle style, final double scale) {
        this(style != null ? style.getName() : "CONTINUOUS", style, scale);
    }

    public LineTypeContext(final String name, final LineStyle style, final double scale) {
        this.name = name;
        this.style = style;
        this.scale = scale;
    }

    public String getLineTypeName() {
        return name;
    }

    public LineStyle getStyle() {
        return style;
    }

    public double getScale() {
        return scale;
    }

    /**
     * @return <code>true</code> if lines under this context are drawn solid
     */
    public boolean isSolid() {
        return style == null || style.isEmpty() || !(style.getLength() > 0.0) || !(scale > 0.0);
    }

    public boolean isPatterned() {
        return !isSolid();
    }
}

/*
 * Describes a named dash pattern as an array of segment lengths and works out its total length
 * once, at construction; a null or empty array marks the pattern empty with length zero. resolve
 * returns the pattern itself for any layer or style passed in.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * Represents a dash pattern.
 */
public final class DashPattern implements LineStyle {
    private final String name;
    private final double[] pattern;
    private final boolean empty;
    private final double length;

    public DashPattern(String name, double[] pattern) {
        this(name, name, pattern);
    }

    private DashPattern(String name, String description, double[] pattern) {
        this.name = name;
        this.empty = (pattern == null || pattern.length == 0);
        if (empty) {
            this.pattern = null;
            length = 0;
        } else {
            // The caller's array is kept as given, while getPattern hands out copies.
            this.pattern = pattern;
            double len = 0.0;
            for (int i = 0; i < pattern.length; ++i) {
                // Absolute values are summed so negative entries still count, for example {5, -2,
                // 1} gives 5 + 2 + 1 = 8.
                len += Math.abs(pattern[i]);
            }
            length = len;
        }
    }

    public final String getName() {
        return name;
    }

    public final boolean isEmpty() {
        return empty;
    }

    public final double getLength() {
        return length;
    }

    public final double[] getPattern() {
        // An empty pattern yields null, not an empty array.
        if (empty) {
            return null;
        } else {
            // return defensive copy
            double[] patternCopy = new double[pattern.length];
            System.arraycopy(pattern, 0, patternCopy, 0, patternCopy.length);
            return patternCopy;
        }
    }

    public final LineStyle resolve(DxfLAYER ownerLayer, LineStyle style) {
        return this;
    }
}

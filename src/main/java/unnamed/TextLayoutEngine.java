/*
 * Turns collected paragraphs into positioned outline parts and boxes. Callers add
 * TextSegmentBuilder paragraphs with addBuilder and then call layoutAt, which rebuilds the part
 * list and the per-paragraph boxes from scratch; collectParts and getBox read those results, so
 * they only mean something after layoutAt. Horizontal text splits each paragraph's items into
 * boxes (words, spaces, stacks, column groups), wraps them greedily into lines and emits them
 * through draw and emitText, which build the glyph outlines. Vertical text skips the boxes and
 * places characters one by one. Mirroring is applied last, to both the parts and the boxes.
 */
package unnamed;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import de.torrino.dxf.fonts.BigFontWrapper;
import de.torrino.dxf.fonts.CharShape;
import de.torrino.dxf.fonts.DxfFont;

/**
 * Lays out the paragraphs of MTEXT (or the one line of TEXT): wraps them at the format's width,
 * aligns the lines and stacks them with a line pitch of 5/3 of the text height times the
 * spacing factor. The first line's top is at the origin. Vertical text puts the characters of a
 * paragraph below each other and the paragraphs side by side.
 */
public class TextLayoutEngine {
    /**
     * Line pitch in text heights, used between horizontal lines and between vertical columns;
     * height 2.5 with factor 1 gives a pitch of about 4.17.
     */
    static final double LINE_SPACING = 5.0 / 3.0;

    private final boolean horizontal;
    private final boolean mirrored;
    private final TextState initial;
    /**
     * Paragraphs in the order they were added; layoutAt lays them out in this order.
     */
    private final List builders = new ArrayList();
    /**
     * Output of the last layoutAt; cleared at its start so repeated layouts don't pile up parts.
     */
    private final List parts = new ArrayList();
    /** Index 0: the whole text; n: paragraph n. */
    private final List boxes = new ArrayList();

    /**
     * @param mirrored mirror the text in x about the origin (backward text)
     */
    public TextLayoutEngine(final boolean horizontal, final boolean mirrored, final TextState state) {
        this.horizontal = horizontal;
        this.mirrored = mirrored;
        this.initial = new TextState(state);
    }

    public void addBuilder(final TextSegmentBuilder builder) {
        builders.add(builder);
    }

    /**
     * @return box 0 is the whole text, box n paragraph n; an empty box if there is none
     */
    public LayoutBounds getBox(final int i) {
        // An index past the end yields a fresh empty box instead of throwing, e.g. getBox(3) for a
        // text with two paragraphs.
        return i < boxes.size() ? (LayoutBounds)boxes.get(i) : new LayoutBounds();
    }

    public void collectParts(final Collection<TextPart> c) {
        for (Object p : parts) {
            c.add((TextPart)p);
        }
    }

    public void layoutAt(final DxfPoint2D origin, final double initHeight) {
        // Both result lists are rebuilt, so layoutAt may be called again, e.g. with another
        // origin.
        parts.clear();
        boxes.clear();
        final LayoutBounds all = new LayoutBounds();
        boxes.add(all);
        // NaN means no line has been placed yet: the first line of the first paragraph then puts
        // its top at origin.y, and every later line, including those of later paragraphs, steps
        // down from the previous baseline.
        double baseline = Double.NaN;
        double x = origin.x;
        for (Object o : builders) {
            final TextSegmentBuilder b = (TextSegmentBuilder)o;
            final LayoutBounds box = new LayoutBounds();
            if (horizontal) {
                baseline = layoutParagraph(b, origin, baseline, initHeight, box);
            }
            else {
                // A vertical paragraph returns the x of the next column, so columns advance left
                // to right.
                x = layoutColumn(b, origin, x, initHeight, box);
            }
            boxes.add(box);
            // Empty paragraph boxes stay in the list so indexes still match paragraphs, but they
            // don't widen the whole box.
            if (box.isValid()) {
                all.add(box.minX, box.minY, box.maxX, box.maxY);
            }
        }
        if (mirrored) {
            // Maps x to 2 * origin.x - x, e.g. origin.x 5 turns x 7 into 3; y is unchanged.
            final AffineTransform at = new AffineTransform(-1, 0, 0, 1, 2 * origin.x, 0);
            for (Object p : parts) {
                ((TextPart)p).transform(at);
            }
            for (Object o : boxes) {
                final LayoutBounds lb = (LayoutBounds)o;
                // Mirroring swaps the ends of each interval, so the old minX is saved before it is
                // overwritten.
                final double minX = lb.minX;
                lb.minX = 2 * origin.x - lb.maxX;
                lb.maxX = 2 * origin.x - minX;
            }
        }
    }

    // ------------------------------------------------------------------ horizontal

    private double layoutParagraph(final TextSegmentBuilder b, final DxfPoint2D origin, double baseline,
                                   final double initHeight, final LayoutBounds box) {
        final TextFormat f = b.format;
        final List lines = new ArrayList();
        // A line starts with the paragraph's start metrics, so a line without boxes still has a
        // height.
        Line line = new Line(b.start);
        lines.add(line);
        for (Object o : toBoxes(b.items)) {
            final Box bx = (Box)o;
            // The first line also loses its first-line indent from the available width; avail
            // belongs to the line being filled, before any break below.
            final double avail = available(f, lines.size() == 1);
            // Spaces at the start of a wrapped line are dropped; the first line keeps its leading
            // spaces.
            if (bx.space && line.boxes.isEmpty() && lines.size() > 1) {
                continue;
            }
            // Greedy wrap: a word that doesn't fit moves to a new line, but a word on an empty
            // line is added even when wider than avail, so wrapping always moves on. Spaces never
            // cause a break.
            if (!bx.space && !line.boxes.isEmpty() && line.width + bx.width > avail) {
                line.trim();
                lines.add(line = new Line(b.start));
            }
            line.add(bx);
            // Column groups always end their line.
            if (bx.breakAfter) {
                lines.add(line = new Line(b.start));
            }
        }
        for (int i = 0; i < lines.size(); i++) {
            final Line l = (Line)lines.get(i);
            if (Double.isNaN(baseline)) {
                baseline = origin.y - l.ascent;
            }
            else {
                // With exact spacing every line steps by the initial height, otherwise by the
                // tallest box of the line: height 2.5 and factor 1 step about 4.17 down.
                baseline -= LINE_SPACING * b.spacingFactor * (b.exactSpacing ? initHeight : l.height);
            }
            final double avail = available(f, i == 0);
            double x = origin.x + f.indentLeft + (i == 0 ? f.indentFirst : 0);
            if (f.alignment == 0) {
                x = f.refWidth > 0 ? x + (avail - l.width) / 2 : origin.x - l.width / 2;
            }
            else if (f.alignment == 2) {
                // Right alignment ends at the right edge of the available span, or at origin.x
                // when there is no wrap width.
                x = f.refWidth > 0 ? x + avail - l.width : origin.x - l.width;
            }
            box.add(x, baseline - l.descent, x + l.width, baseline + l.ascent);
            for (Object o : l.boxes) {
                final Box bx = (Box)o;
                final int a = bx.state.alignment;
                // Vertical alignment per box: 1 raises a smaller box by half the ascent
                // difference, 2 by all of it so its top meets the line's top, 0 keeps it on the
                // baseline.
                final double shift = a == 1 ? (l.ascent - bx.ascent) / 2 : a == 2 ? l.ascent - bx.ascent : 0;
                bx.emit(parts, x, baseline + shift);
                x += bx.width;
            }
        }
        return baseline;
    }

    private static double available(final TextFormat f, final boolean first) {
        // Without a wrap width the space is infinite, so lines only break at column groups.
        return f.refWidth > 0
                ? f.refWidth - f.indentLeft - f.indentRight - (first ? f.indentFirst : 0)
                : Double.POSITIVE_INFINITY;
    }

    /** Splits runs into words and spaces; stacks and column groups are one box each. */
    private static List toBoxes(final List items) {
        final List out = new ArrayList();
        for (Object o : items) {
            if (o instanceof TextSegmentBuilder.Run) {
                final TextSegmentBuilder.Run r = (TextSegmentBuilder.Run)o;
                int s = 0;
                // Cuts the run wherever it changes between space and non-space, so "ab  cd" gives
                // "ab", "  " and "cd"; an empty run gives no box.
                for (int i = 1; i <= r.text.length(); i++) {
                    if (i == r.text.length() || (r.text.charAt(i) == ' ') != (r.text.charAt(s) == ' ')) {
                        out.add(new TextBox(r.state, r.text.substring(s, i)));
                        s = i;
                    }
                }
            }
            else if (o instanceof StackedText) {
                out.add(new StackBox((StackedText)o));
            }
            else {
                // Any item that is neither a run nor a stack is cast to a column group; another
                // type throws ClassCastException.
                out.add(new GroupBox((TextSegmentBuilder.ColumnGroup)o));
            }
        }
        return out;
    }

    private static final class Line {
        final List boxes = new ArrayList();
        double width, ascent, descent, height;

        Line(final TextState s) {
            ascent = s.font.ascent(s.height);
            descent = s.font.descent(s.height);
            height = s.height;
        }

        void add(final Box b) {
            if (boxes.isEmpty()) {
                // The first box replaces the start metrics, so the line's size comes from its
                // boxes alone.
                ascent = descent = height = 0;
            }
            boxes.add(b);
            width += b.width;
            ascent = Math.max(ascent, b.ascent);
            descent = Math.max(descent, b.descent);
            height = Math.max(height, b.height);
        }

        void trim() {
            // Removes trailing space boxes and subtracts their widths, so alignment uses the
            // visible width.
            while (!boxes.isEmpty() && ((Box)boxes.get(boxes.size() - 1)).space) {
                width -= ((Box)boxes.remove(boxes.size() - 1)).width;
            }
        }
    }

    private abstract static class Box {
        TextState state;
        double width, ascent, descent, height;
        boolean space, breakAfter;

        abstract void emit(List parts, double x, double baseline);
    }

    private static final class TextBox extends Box {
        final String text;

        TextBox(final TextState s, final String text) {
            this.state = s;
            this.text = text;
            // toBoxes makes non-empty texts that are either all spaces or have none, so the first
            // character decides.
            this.space = text.charAt(0) == ' ';
            // Measures only: draw with a null path starting at 0 returns the width, tracking
            // included.
            this.width = draw(null, s, text, 0, 0);
            this.ascent = s.font.ascent(s.height);
            this.descent = s.font.descent(s.height);
            this.height = s.height;
        }

        void emit(final List parts, final double x, final double baseline) {
            emitText(parts, state, text, x, baseline);
        }
    }

    private static final class StackBox extends Box {
        final StackedText st;
        final double h, bar, gap, upperWidth, lowerWidth;

        StackBox(final StackedText st) {
            this.st = st;
            this.state = st.state;
            // Both halves are drawn at the reduced height, while bar and gap derive from the full
            // height.
            final TextState s = scaled(st.state);
            h = st.state.height;
            bar = h / 2;
            gap = 0.15 * h;
            upperWidth = draw(null, s, st.upper, 0, 0);
            lowerWidth = draw(null, s, st.lower, 0, 0);
            width = Math.max(upperWidth, lowerWidth);
            // The upper text's baseline sits bar + gap above the line's baseline and the lower
            // text's baseline s.height + gap - bar below it; each font's ascent or descent is
            // added on top.
            ascent = bar + gap + s.font.ascent(s.height);
            descent = Math.max(0, s.height + gap - bar + s.font.descent(s.height));
            height = h;
        }

        void emit(final List parts, final double x, final double baseline) {
            final TextState s = scaled(st.state);
            final double y = baseline + bar;
            // Each half is centred within the wider of the two.
            emitText(parts, s, st.upper, x + (width - upperWidth) / 2, y + gap);
            emitText(parts, s, st.lower, x + (width - lowerWidth) / 2, y - gap - s.height);
            // '^' draws no line; '/' draws a horizontal bar at y, any other separator a diagonal
            // from the lower text's baseline to one reduced height above the upper text's
            // baseline.
            if (st.separator != '^') {
                final GeneralPath p = new GeneralPath();
                if (st.separator == '/') {
                    p.moveTo(x, y);
                    p.lineTo(x + width, y);
                }
                else {
                    p.moveTo(x, y - gap - s.height);
                    p.lineTo(x + width, y + gap + s.height);
                }
                parts.add(new TextPart(p, false, st.state.color, x, y, x + width, y));
            }
        }

        private static TextState scaled(final TextState s) {
            final TextState t = new TextState(s);
            t.height = s.height * StackedText.SCALE;
            return t;
        }
    }

    private static final class GroupBox extends Box {
        final TextSegmentBuilder.ColumnGroup g;

        GroupBox(final TextSegmentBuilder.ColumnGroup g) {
            this.g = g;
            this.breakAfter = true;
            // Measures in the constructor, so paragraph wrapping can use the width and metrics
            // before anything is emitted.
            emit(null, 0, 0);
        }

        /** Lays out the columns from x; with parts null it only measures. */
        void emit(final List parts, final double x0, final double baseline) {
            double x = x0;
            for (Object c : g.columns) {
                final TextColumn col = (TextColumn)c;
                if (g.tabWidth > 0) {
                    // Moves to the next tab stop strictly after the current offset: with tabWidth
                    // 10, offset 0 goes to 10 and offset 10 to 20; the 1e-9 makes an offset a hair
                    // below a stop count as on it, so it also jumps to the following stop.
                    x = x0 + (Math.floor((x - x0) / g.tabWidth + 1e-9) + 1) * g.tabWidth;
                }
                // The first column's state becomes the group's state, which layoutParagraph reads
                // for vertical alignment; the later emitting pass leaves it as is.
                if (state == null) {
                    state = col.state;
                    ascent = col.state.font.ascent(col.state.height);
                    descent = col.state.font.descent(col.state.height);
                    height = col.state.height;
                }
                for (Object o : toBoxes(col.items)) {
                    final Box b = (Box)o;
                    if (parts != null) {
                        b.emit(parts, x, baseline);
                    }
                    else {
                        ascent = Math.max(ascent, b.ascent);
                        descent = Math.max(descent, b.descent);
                        height = Math.max(height, b.height);
                    }
                    x += b.width;
                }
            }
            if (parts == null) {
                width = x - x0;
            }
        }
    }

    // ------------------------------------------------------------------ vertical

    private double layoutColumn(final TextSegmentBuilder b, final DxfPoint2D origin, final double x,
                                final double initHeight, final LayoutBounds box) {
        // Each paragraph's column starts again at origin.y.
        double y = origin.y;
        double colWidth = 0;
        double maxHeight = b.start.height;
        for (Object o : flatten(b.items, new ArrayList())) {
            final TextSegmentBuilder.Run r = (TextSegmentBuilder.Run)o;
            final TextState s = r.state;
            maxHeight = Math.max(maxHeight, s.height);
            for (int i = 0; i < r.text.length(); i++) {
                final char c = r.text.charAt(i);
                final CharShape cs = s.font.getCharShape(c);
                // Glyph width in drawing units; a missing glyph counts as half a height.
                final double w = (cs != null ? cs.getAdvanceX() : 0.5) * s.height * s.widthFactor;
                // Steps down by the glyph's y advance when it has one, else by the line pitch,
                // e.g. about 4.17 for height 2.5; tracking scales the step below.
                final double adv = cs != null && cs.getAdvanceY() != 0
                        ? Math.abs(cs.getAdvanceY()) * s.height : LINE_SPACING * s.height;
                // The character's top sits at y and it is centred horizontally on x.
                final double baseline = y - s.font.ascent(s.height);
                emitText(parts, s, String.valueOf(c), x - w / 2, baseline);
                box.add(x - w / 2, baseline - s.font.descent(s.height), x + w / 2, y);
                colWidth = Math.max(colWidth, w);
                y -= adv * s.tracking;
            }
        }
        if (!box.isValid()) {
            // A paragraph without characters still gets a box one start height tall at x.
            box.add(x, origin.y, x, origin.y - b.start.height);
        }
        // The column pitch uses the tallest character of the paragraph unless exact spacing fixes
        // it to the initial height.
        return x + LINE_SPACING * b.spacingFactor * (b.exactSpacing ? initHeight : maxHeight);
    }

    /** The runs of the items, stacks as "upper/lower", columns in order. */
    private static List flatten(final List items, final List out) {
        for (Object o : items) {
            if (o instanceof StackedText) {
                final StackedText st = (StackedText)o;
                // A stack is written in line as upper, separator and lower, at the stack's own
                // unscaled state.
                out.add(new TextSegmentBuilder.Run(st.state, st.upper + st.separator + st.lower));
            }
            else if (o instanceof TextSegmentBuilder.ColumnGroup) {
                for (Object c : ((TextSegmentBuilder.ColumnGroup)o).columns) {
                    flatten(((TextColumn)c).items, out);
                }
            }
            else {
                // Anything else must be a Run, since layoutColumn casts it.
                out.add(o);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ glyphs

    /**
     * Appends the outlines of text to path (if not null) and returns the end x. A character the
     * font lacks advances by half the text height.
     */
    static double draw(final GeneralPath path, final TextState s, final String text,
                       double x, final double baseline) {
        final double h = s.height;
        for (int i = 0; i < text.length(); i++) {
            final CharShape cs = s.font.getCharShape(text.charAt(i));
            // With a null path only advances are summed; glyphs the font lacks draw nothing.
            if (cs != null && path != null) {
                final AffineTransform at = AffineTransform.getTranslateInstance(x, baseline);
                // Shears by the oblique angle, then scales so the glyph's unit coordinates become
                // height-sized; e.g. height 2, advance 0.6, width factor and tracking 1 move x by
                // 1.2.
                at.shear(Math.tan(Math.toRadians(s.oblique)), 0);
                at.scale(h * s.widthFactor, h);
                path.append(cs.getOutline().getPathIterator(at), false);
            }
            x += (cs != null ? cs.getAdvanceX() : 0.5) * h * s.widthFactor * s.tracking;
        }
        return x;
    }

    /** Adds the parts of text: its outline and its under- and overline. */
    static void emitText(final List parts, final TextState s, final String text,
                         final double x, final double baseline) {
        final DxfFont font = s.font;
        final GeneralPath path = new GeneralPath();
        final double end = draw(path, s, text, x, baseline);
        // Shape fonts and big fonts give stroked outlines, all others filled ones.
        final boolean filled = !(font instanceof ShapeContext || font instanceof BigFontWrapper);
        parts.add(new TextPart(path, filled, s.color, x, baseline - font.descent(s.height),
                end, baseline + font.ascent(s.height)));
        // Bits 1 and 2 are underline and overline; both share one path, the underline 0.2 heights
        // below the baseline and the overline 1.2 above it.
        if ((s.flags & 3) != 0) {
            final GeneralPath lines = new GeneralPath();
            if (s.isUnderline()) {
                final double y = baseline - 0.2 * s.height;
                lines.moveTo(x, y);
                lines.lineTo(end, y);
            }
            if (s.isOverline()) {
                final double y = baseline + 1.2 * s.height;
                lines.moveTo(x, y);
                lines.lineTo(end, y);
            }
            final Rectangle2D r = lines.getBounds2D();
            parts.add(new TextPart(lines, false, s.color, r.getMinX(), r.getMinY(), r.getMaxX(), r.getMaxY()));
        }
    }
}

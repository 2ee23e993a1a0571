package unnamed;

/**
 * The paragraph settings of MTEXT: wrapping width, alignment and indents (\p).
 */
public class TextFormat {
    /** Alignment: 1 left, 0 centre, 2 right. */
    public int alignment = 1;
    /** Wrapping width, 0 for none. */
    public final double refWidth;
    /** Indent of the first line (relative to the left indent), left and right indent. */
    public double indentFirst, indentLeft, indentRight;

    public TextFormat(final double refWidth) {
        this.refWidth = refWidth;
    }

    /**
     * Derives a format from a \p specification such as "xi-3,l3,qc": i, l and r set the indents
     * (in initial text heights), q the alignment (l, c, r; j and d count as left).
     */
    public TextFormat(final String spec, final TextFormat previous, final double initHeight) {
        this(previous.refWidth);
        alignment = previous.alignment;
        indentFirst = previous.indentFirst;
        indentLeft = previous.indentLeft;
        indentRight = previous.indentRight;
        for (String item : spec.split(",")) {
            if (item.startsWith("x")) {
                item = item.substring(1);
            }
            if (item.length() < 2) {
                continue;
            }
            final char k = item.charAt(0);
            if (k == 'q') {
                final char a = item.charAt(1);
                setAlignment(a == 'c' ? 0 : a == 'r' ? 2 : 1);
                continue;
            }
            final double v;
            try {
                v = Double.parseDouble(item.substring(1)) * initHeight;
            }
            catch (NumberFormatException e) {
                continue;
            }
            switch (k) {
            case 'i': indentFirst = v; break;
            case 'l': indentLeft = v; break;
            case 'r': indentRight = v; break;
            }
        }
    }

    public void setAlignment(final int alignment) {
        this.alignment = alignment;
    }
}

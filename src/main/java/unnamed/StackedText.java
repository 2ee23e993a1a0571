package unnamed;

/**
 * Stacked MTEXT text (\S): an upper and a lower part, separated by '/' (horizontal bar),
 * '#' (diagonal bar) or '^' (no bar). A backslash escapes the next character.
 */
public class StackedText {
    /** Height of the parts relative to the text height. */
    static final double SCALE = 0.7;

    final String upper;
    final String lower;
    final char separator;
    final TextState state;

    public StackedText(final String text, final TextState state) throws FractionParseException {
        final String[] parts = split(text);
        upper = parts[0];
        lower = parts[1];
        separator = text.charAt(separatorIndex(text));
        this.state = new TextState(state);
    }

    private static int separatorIndex(final String text) {
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            if (c == '\\') {
                i++;
            }
            else if (c == '/' || c == '#' || c == '^') {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the upper and lower part, split at the first unescaped '/', '#' or '^'
     */
    public static String[] split(final String text) throws FractionParseException {
        final int i = separatorIndex(text);
        if (i < 0) {
            throw new FractionParseException(text);
        }
        return new String[] { unescape(text.substring(0, i)), unescape(text.substring(i + 1)) };
    }

    private static String unescape(final String s) {
        return s.replaceAll("\\\\(.)", "$1");
    }
}

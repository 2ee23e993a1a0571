/*
 * Converts a textual Swing border description into a Border wrapped as a BorderUIResource. parse
 * hands the text to parseBorder, which picks the border kind by a case-insensitive name prefix and
 * splits the parenthesised remainder into arguments with parseArgs. Each argument then becomes an
 * int, a color via ColorCodec, a localized title via Messages, or, recursively, another border.
 * Any ParseException from these helpers travels up to parse, which logs it through Debug and
 * yields null, so one bad entry produces no value rather than an exception.
 */
package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.Color;
import java.text.ParseException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.MissingResourceException;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.BorderUIResource;

public final class BorderParser extends ValueParser {

    public BorderParser(String in_Key) {
        super(in_Key);
    }

    @Override
    protected final Object parse(String in_String) {
        try {
            Border border = parseBorder(in_String);
            // BorderUIResource marks the border as a UIResource, which Swing look-and-feel code
            // treats as a default it may replace.
            return border != null ? new BorderUIResource(border) : null;
        } catch (ParseException e) {
            // Errors are logged, not rethrown, so a malformed entry simply yields no value and
            // apply reports false.
            Debug.error(e);
        }
        return null;
    }

    /**
     * Splits an argument list such as "('a, b', 2)" into its top-level fields, trimmed and with
     * one pair of surrounding quotes removed, giving ["a, b", "2"]; nested parentheses and quoted
     * text are kept whole so nested borders can be parsed recursively.
     */
    private static String[] parseArgs(String in_String) throws ParseException {
        final String trim = in_String.trim();
        if (trim.charAt(0) != '(')
            throw new ParseException("Not a valid argument list: " + trim, 0);
        if (trim.charAt(trim.length() - 1) != ')')
            throw new ParseException("Not a valid argument list: " + trim, trim.length() - 1);
        final String rest = trim.substring(1, trim.length() - 1);
        final Collection stringList = new LinkedList();
        // "()" leaves rest empty and yields no arguments, while "( )" yields one empty argument.
        if (rest.length() > 0) {
            // The extra trailing comma lets the final field be flushed by the same comma branch as
            // the others.
            final String fullRest = rest + ',';
            int level    = 0;
            boolean inQuote = false;
            int  i         = 0;
            int  fieldStart = 0;
            for (; i < fullRest.length(); ++i) {
                final char theChar = fullRest.charAt(i);
                // Inside quotes every character except the closing quote is literal, so commas and
                // parentheses there neither split fields nor change the nesting level; a quote
                // itself cannot be escaped.
                if (inQuote) {
                    if (theChar == '\'')
                        inQuote = false;
                }
                else {
                    switch (theChar) {
                        case '(':
                            ++level;
                            break;

                        case ')':
                            --level;
                            // The offset i counts within the text after the opening parenthesis,
                            // not within the whole argument list.
                            if (level < 0)
                                throw new ParseException("Too many closing parenthesis in " + fullRest.substring(0, fullRest.length() - 1), i);
                            break;

                        case '\'':
                            inQuote = true;
                            break;

                        case ',':
                            // Only commas at nesting level 0 end a field, so in "(line(c, 2),
                            // empty())" the first field stays "line(c, 2)".
                            if (level == 0) {
                                String trimmed = fullRest.substring(fieldStart, i).trim();
                                // Only one pair of enclosing quotes is stripped, and only when
                                // both ends are quotes; "''" becomes an empty string.
                                if (trimmed.length() >= 2 && trimmed.charAt(0) == '\'' && trimmed.charAt(trimmed.length() - 1) == '\'') {
                                    trimmed = trimmed.substring(1, trimmed.length() - 1);
                                }
                                stringList.add(trimmed);
                                fieldStart = i + 1;
                            }
                            break;
                    }
                }
            }
            // A parenthesis or quote left open is reported only after the whole list has been
            // scanned.
            if (level != 0)
                throw new ParseException("Unbalanced parenthesis in " + fullRest.substring(0, fullRest.length() - 1), fullRest.length() - 1);
            if (inQuote)
                throw new ParseException("Unbalanced ' in " + fullRest.substring(0, fullRest.length() - 1), fullRest.length() - 1);
        }
        return (String[]) stringList.toArray(new String[stringList.size()]);
    }

    /**
     * Integer.parseInt does not trim, so this relies on parseArgs having trimmed the field; a
     * non-number becomes a ParseException.
     */
    private static int parseInt(String s) throws ParseException {
        try {
            return Integer.parseInt(s);
        }
        catch (NumberFormatException e) {
            throw new ParseException("Not an integer number: " + s, s.length() - 1);
        }
    }

    private static Color parseColor(String s) throws ParseException {
        // A null from ColorCodec.decode counts as an undecodable color and becomes a
        // ParseException, so callers never receive a null color.
        Color color = ColorCodec.decode(s);
        if (color == null) {
            throw new ParseException("Cannot decode color value: " + s, 0);
        }
        return color;
    }

    /**
     * Resolves "${name}" through Messages: for "${caption}" the key "caption" is looked up, and if
     * it is missing a warning is logged and "caption" itself is used. Null and any other text pass
     * through unchanged.
     */
    private static String resolveTag(String s) {
        if (s == null) {
            return null;
        }
        if (s.startsWith("${") && s.endsWith("}")) {
            String tag = s.substring(2, s.length() - 1);
            try {
                return Messages.getString(tag);
            }
            catch (MissingResourceException ignore) {
                Debug.warn("Cannot resolve tag '" + s + "'");
                return tag;
            }
        }
        return s;
    }

    private static Border parseBorder(String in_String) throws ParseException {
        // The lowercased copy serves only the prefix test, so names match in any case while
        // arguments keep their original case; leading whitespace is not removed, so " line(c)"
        // falls through to the unknown-type error.
        final String s        = in_String.toLowerCase();
        final String[] params;
        if (s.startsWith("bevel(")) {             // BevelBorder
            // Each substring starts at the prefix length minus one, which is the opening
            // parenthesis: "bevel(" has six characters, so substring(5) hands "(raised, c1, c2)"
            // to parseArgs.
            params = parseArgs(in_String.substring(5));
            int type;
            // The count is checked before params[0] is read; the bevel type is then required and
            // may be followed by zero, two or four colors.
            if (params.length == 0)
                throw new ParseException("Not a valid number of color parameters for bevel border: " + in_String, 5);
            if ("lowered".equalsIgnoreCase(params[0]))
                type = BevelBorder.LOWERED;
            else if ("raised".equalsIgnoreCase(params[0]))
                type = BevelBorder.RAISED;
            else
                throw new ParseException("Not a valid bevel type: " + params[0], 5);
            switch (params.length) {
                default:
                    throw new ParseException("Not a valid number of color parameters for bevel border: " + in_String, 5);
                case 1:
                    return BorderFactory.createBevelBorder        (type);
                case 3:
                    // Three arguments give highlight and shadow colors; five give outer and inner
                    // highlight followed by outer and inner shadow.
                    return BorderFactory.createBevelBorder        (type, parseColor(params[1]), parseColor(params[2]));
                case 5:
                    return BorderFactory.createBevelBorder        (type, parseColor(params[1]), parseColor(params[2]), parseColor(params[3]), parseColor(params[4]));
            }
        }
        else if (s.startsWith("compound(")) {     // CompoundBorder
            params = parseArgs(in_String.substring(8));
            // Two arguments are the outside and then the inside border, each parsed recursively,
            // so "compound(empty(2,2,2,2), line(c))" puts two pixels of padding outside the line;
            // no arguments gives a compound with no parts.
            switch (params.length) {
                default:
                    throw new ParseException("Not a valid number of parameters for compound border: " + in_String, 8);
                case 0:
                    return BorderFactory.createCompoundBorder();
                case 2:
                    return BorderFactory.createCompoundBorder(parseBorder(params[0]), parseBorder(params[1]));
            }
        }
        else if (s.startsWith("empty(")) {       // EmptyBorder
            params = parseArgs(in_String.substring(5));
            // Four integers are the top, left, bottom and right insets, in that order.
            switch (params.length) {
                default:
                    throw new ParseException("Not a valid number of parameters for empty border: " + in_String, 5);
                case 0:
                    return BorderFactory.createEmptyBorder();
                case 4:
                    return BorderFactory.createEmptyBorder(parseInt(params[0]), parseInt(params[1]), parseInt(params[2]), parseInt(params[3]));
            }
        }
        else if (s.startsWith("etched(")) {      // EtchedBorder
            params = parseArgs(in_String.substring(6));
            // Exactly two arguments are always read as highlight and shadow colors before any type
            // keyword is considered, so "etched(lowered, raised)" goes to parseColor.
            if (params.length == 0) {
                return BorderFactory.createEtchedBorder();
            }
            else if (params.length == 2) {
                return BorderFactory.createEtchedBorder(parseColor(params[0]), parseColor(params[1]));
            }
            else {
                // For other counts the first argument must be lowered or raised, and this is
                // checked before the count, so an unknown type is reported even when the count is
                // also wrong.
                int type;
                if ("lowered".equalsIgnoreCase(params[0]))
                    type = EtchedBorder.LOWERED;
                else if ("raised".equalsIgnoreCase(params[0]))
                    type = EtchedBorder.RAISED;
                else
                    throw new ParseException("Not a valid etched type: " + params[0], 6);
                switch (params.length) {
                    default:
                        throw new ParseException("Not a valid number of parameters for etched border: " + in_String, 6);
                    case 1:
                        return BorderFactory.createEtchedBorder(type);
                    case 3:
                        return BorderFactory.createEtchedBorder(type, parseColor(params[1]), parseColor(params[2]));
                }
            }
        }
        else if (s.startsWith("line(")) {        // LineBorder
            params = parseArgs(in_String.substring(4));
            // One argument is the color; a second one is the thickness as an integer.
            switch (params.length) {
                default:
                    throw new ParseException("Not a valid number of parameters for line border: " + in_String, 4);
                case 1:
                    return BorderFactory.createLineBorder(parseColor(params[0]));
                case 2:
                    return BorderFactory.createLineBorder(parseColor(params[0]), parseInt(params[1]));
            }
        }
        else if (s.startsWith("loweredbevel(")) { // BevelBorder(LOWERED)
            params = parseArgs(in_String.substring(12));
            // Only "()" is accepted here; "( )" parses to one empty argument and is rejected.
            switch (params.length) {
                default:
                    throw new ParseException("Not a valid number of parameters for loweredBevel border: " + in_String, 12);
                case 0:
                    return BorderFactory.createLoweredBevelBorder();
            }
        }
        else if (s.startsWith("matte(")) {       // MatteBorder
            params = parseArgs(in_String.substring(5));
            // Requires exactly four integer insets (top, left, bottom, right) followed by the
            // color.
            switch (params.length) {
                default:
                    throw new ParseException("Not a valid number of parameters for matte border: " + in_String, 5);
                case 5:
                    return BorderFactory.createMatteBorder (parseInt(params[0]), parseInt(params[1]), parseInt(params[2]), parseInt(params[3]), parseColor(params[4]));
            }
        }
        else if (s.startsWith("raisedbevel(")) { // BevelBorder(RAISED)
            params = parseArgs(in_String.substring(11));
            // As with loweredBevel, only an empty argument list is accepted.
            switch (params.length) {
                default:
                    throw new ParseException("Not a valid number of parameters for raisedBevel border: " + in_String, 11);
                case 0:
                    return BorderFactory.createRaisedBevelBorder();
            }
        }
        else if (s.startsWith("titled(")) {      // TitledBorder
            params = parseArgs(in_String.substring(6));
            // One argument is the title, two are an inner border and a title, and four add
            // justification and position keywords matched case-insensitively; three is rejected.
            // Titles go through resolveTag, so "titled(etched(), '${caption}', left, top)" gets a
            // localized title.
            switch (params.length) {
                default:
                    throw new ParseException("Not a valid number of parameters for titled border: " + in_String, 6);
                case 1:
                    return BorderFactory.createTitledBorder       (resolveTag(params[0]));
                case 2:
                    return BorderFactory.createTitledBorder       (parseBorder(params[0]), resolveTag(params[1]));
                case 4:
                    int justify;
                    if ("left".equalsIgnoreCase(params[2]))
                        justify = TitledBorder.LEFT;
                    else if ("right".equalsIgnoreCase(params[2]))
                        justify = TitledBorder.RIGHT;
                    else if ("center".equalsIgnoreCase(params[2]))
                        justify = TitledBorder.CENTER;
                    else if ("leading".equalsIgnoreCase(params[2]))
                        justify = TitledBorder.LEADING;
                    else if ("trailing".equalsIgnoreCase(params[2]))
                        justify = TitledBorder.TRAILING;
                    else if ("default".equalsIgnoreCase(params[2]))
                        justify = TitledBorder.DEFAULT_JUSTIFICATION;
                    else
                        throw new ParseException("Not a valid justification type on titled border: " + params[2], 0);
                    int position;
                    if ("above_top".equalsIgnoreCase(params[3]))
                        position = TitledBorder.ABOVE_TOP;
                    else if ("top".equalsIgnoreCase(params[3]))
                        position = TitledBorder.TOP;
                    else if ("below_top".equalsIgnoreCase(params[3]))
                        position = TitledBorder.BELOW_TOP;
                    else if ("above_bottom".equalsIgnoreCase(params[3]))
                        position = TitledBorder.ABOVE_BOTTOM;
                    else if ("bottom".equalsIgnoreCase(params[3]))
                        position = TitledBorder.BOTTOM;
                    else if ("below_bottom".equalsIgnoreCase(params[3]))
                        position = TitledBorder.BELOW_BOTTOM;
                    else if ("default".equalsIgnoreCase(params[3]))
                        position = TitledBorder.DEFAULT_POSITION;
                    else
                        throw new ParseException("Not a valid position type on titled border: " + params[3], 0);
                    return BorderFactory.createTitledBorder(parseBorder(params[0]), resolveTag(params[1]), justify, position);
            }
        }
        else {
            // Any text without a known prefix ends here, including an empty string.
            throw new ParseException("Unknown border type: " + in_String, 0);
        }
    }

    /**
     * Border.class covers the BorderUIResource that parse returns.
     */
    @Override
    public final Class getType() {
        return Border.class;
    }

}

package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a comma separated list into a List of the values of the element parser; null when an element fails.
 */
public final class ListParser extends ValueParser {

    private final ValueParser elementParser;

    public ListParser(final String in_Key, final ValueParser in_ElementParser) {
        super(in_Key);
        elementParser = in_ElementParser;
    }

    @Override
    protected final Object parse(final String in_String) {
        return parseElements(elementParser, in_String);
    }

    static List<Object> parseElements(final ValueParser in_Parser, final String in_String) {
        if (in_String == null)
            return null;
        final List<Object> list = new ArrayList<Object>();
        for (String part : in_String.split(",")) {
            final Object value = in_Parser.parse(part.trim());
            if (value == null)
                return null;
            list.add(value);
        }
        return list;
    }

    @Override
    public final Class getType() {
        return List.class;
    }

}

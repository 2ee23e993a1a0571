package unnamed;

import java.lang.reflect.Array;
import java.util.List;

/**
 * Parses a comma separated list into an array of the element parser's type; null when an element fails.
 */
public final class ArrayParser extends ValueParser {

    private final ValueParser elementParser;

    public ArrayParser(final String in_Key, final ValueParser in_ElementParser) {
        super(in_Key);
        elementParser = in_ElementParser;
    }

    @Override
    protected final Object parse(final String in_String) {
        final List<Object> list = ListParser.parseElements(elementParser, in_String);
        if (list == null)
            return null;
        final Object array = Array.newInstance(elementParser.getType(), list.size());
        for (int i = 0; i < list.size(); i++)
            Array.set(array, i, list.get(i));
        return array;
    }

    @Override
    public final Class getType() {
        return Array.newInstance(elementParser.getType(), 0).getClass();
    }

}

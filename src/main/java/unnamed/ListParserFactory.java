/*
 * Builds a ListParser for a key around an element parser that the wrapped factory creates under
 * the key "[]".
 */
package unnamed;

final class ListParserFactory implements ParserFactory {

    private final ParserFactory elementFactory;

    ListParserFactory(final ParserFactory in_ElementFactory) {
        elementFactory = in_ElementFactory;
    }

    public final ValueParser create(final String in_Key) {
        return new ListParser(in_Key, elementFactory.create("[]"));
    }

}

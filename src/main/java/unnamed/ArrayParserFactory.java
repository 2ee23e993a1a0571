/*
 * Builds an ArrayParser for a key, pairing it with an element parser that the wrapped factory
 * creates under the key "[]".
 */
package unnamed;

final class ArrayParserFactory implements ParserFactory {

    private final ParserFactory elementFactory;

    ArrayParserFactory(final ParserFactory in_ElementFactory) {
        elementFactory = in_ElementFactory;
    }

    public final ValueParser create(final String in_Key) {
        return new ArrayParser(in_Key, elementFactory.create("[]"));
    }

}

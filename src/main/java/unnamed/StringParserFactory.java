/*
 * Creates a new StringParser for each requested key, with no element factory.
 */
package unnamed;

final class StringParserFactory implements ParserFactory {

    public final ValueParser create(final String in_Key) {
        return new StringParser(in_Key);
    }

}

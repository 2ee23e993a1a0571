/*
 * Creates a ValueParser bound to a given key; factories can nest one another.
 */
package unnamed;

interface ParserFactory {

    ValueParser create(String key);

}

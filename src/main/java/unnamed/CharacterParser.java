/*
 * Parses a value as its first character, yielding null for a null or empty string; "abc" gives
 * 'a', and getType reports Character.
 */
package unnamed;

public final class CharacterParser extends ValueParser {

    public CharacterParser(final String in_Key) {
        super(in_Key);
    }

    @Override
    protected final Object parse(final String in_String) {
        return in_String != null && in_String.length() > 0 ? new Character(in_String.charAt(0)) : null;
    }

    @Override
    public final Class getType() {
        return Character.class;
    }

}

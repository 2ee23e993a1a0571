package unnamed;

/**
 * Takes the text as it is; null stays null, so nothing is set.
 */
public final class StringParser extends ValueParser {

    public StringParser(final String in_Key) {
        super(in_Key);
    }

    @Override
    protected final Object parse(final String in_String) {
        return in_String;
    }

    @Override
    public final Class getType() {
        return String.class;
    }

}

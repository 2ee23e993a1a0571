/*
 * Base class binding a parser to one key: apply runs the subclass's parse and passes any non-null
 * result to the sink under that key, returning true only if the sink accepts it.
 */
package unnamed;

public abstract class ValueParser {

    private final String key;

    protected ValueParser(String in_Key) {
        key = in_Key;
    }

    public final boolean apply(ValueSink in_Sink, String in_Value) {
        Object value;
        if ((value = parse(in_Value)) != null)
            if (in_Sink.setValue(key, value))
                return true;
        return false;
    }

    protected abstract Object parse(String in_Value);

    public abstract Class getType();

}

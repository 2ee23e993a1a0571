package unnamed;

/**
 * Takes named values, as the parsers of the GUI description's &lt;ui&gt; section deliver them.
 */
public interface ValueSink {

    /** Stores a parsed value under the key; false when the key does not accept it. */
    boolean setValue(String key, Object value);

    /** Parses the text for the key and stores it; false when that fails. */
    boolean set(String key, String value);

    /** Parses and stores the text for every known key matching the mask; returns how many were set. */
    int setByMask(String mask, String value);

}

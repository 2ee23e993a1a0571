/*
 * Sets Swing UI defaults from text. set finds the key's current value in UIManager, picks the
 * first registered parser whose type fits it, and hands that parser this sink and the text;
 * setValue stores parsed values into UIManager. setByMask turns a wildcard mask into a regular
 * expression and calls set for each matching string key.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Pattern;

import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * The &lt;ui&gt; section of a GUI description: sets Swing's UI defaults. The text is parsed by the type of the
 * value the key holds now (a key without a value is taken as text); a mask ("*.background") sets every key it matches.
 */
public final class UiSection implements ValueSink {

    /**
     * Insertion order matters: set tries the types in this order, and the first one the current
     * value is an instance of wins.
     */
    private static final Map<Class, ParserFactory> PARSERS = new LinkedHashMap<Class, ParserFactory>();
    static {
        PARSERS.put(String.class, new StringParserFactory());
        PARSERS.put(Character.class, CharacterParser::new);
        PARSERS.put(Border.class, BorderParser::new);
        PARSERS.put(Color.class, k -> new TextParser(k, Color.class, ColorCodec::decode));
        PARSERS.put(Font.class, k -> new TextParser(k, Font.class, Font::decode));
        PARSERS.put(Integer.class, k -> new TextParser(k, Integer.class, Integer::valueOf));
        PARSERS.put(Boolean.class, k -> new TextParser(k, Boolean.class, Boolean::valueOf));
        PARSERS.put(Insets.class, k -> new TextParser(k, Insets.class, s -> {
            int[] v = (int[]) new ArrayParser(k, new TextParser("[]", int.class, Integer::valueOf)).parse(s);
            // Exactly four numbers are needed (top, left, bottom, right); any other count or a
            // null array gives null.
            return v == null || v.length != 4 ? null : new Insets(v[0], v[1], v[2], v[3]);
        }));
        PARSERS.put(String[].class, new ArrayParserFactory(new StringParserFactory()));
        PARSERS.put(java.util.List.class, new ListParserFactory(new StringParserFactory()));
    }

    public boolean setValue(String key, Object value) {
        UIManager.put(key, value);
        return true;
    }

    public boolean set(String key, String value) {
        final Object current = UIManager.get(key);
        // A key with no current value is parsed as a String; if no type matches, false is
        // returned.
        for (Map.Entry<Class, ParserFactory> e : PARSERS.entrySet())
            if (current == null ? e.getKey() == String.class : e.getKey().isInstance(current))
                return e.getValue().create(key).apply(this, value);
        return false;
    }

    public int setByMask(String mask, String value) {
        // The mask is quoted literally and each * closes the quote, inserts .* and reopens it: a*b
        // becomes \Qa\E.*\Qb\E, matched against the whole key.
        final Pattern p = Pattern.compile(("\\Q" + mask + "\\E").replace("*", "\\E.*\\Q"));
        int count = 0;
        // Walks a copy of the keys, since set stores into the same defaults.
        for (Object key : new ArrayList<Object>(UIManager.getDefaults().keySet()))
            if (key instanceof String && p.matcher((String) key).matches() && set((String) key, value))
                count++;
        return count;
    }

    /** A parser by a conversion; a text it cannot convert gives null. */
    private static final class TextParser extends ValueParser {
        private final Class type;
        private final Function<String, Object> convert;

        TextParser(String key, Class type, Function<String, Object> convert) {
            super(key);
            this.type = type;
            this.convert = convert;
        }

        @Override
        protected Object parse(String s) {
            try {
                // Only NumberFormatException is caught, so integer text such as abc gives null,
                // while other conversion failures propagate.
                return s == null ? null : convert.apply(s.trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }

        @Override
        public Class getType() {
            return type;
        }
    }

}

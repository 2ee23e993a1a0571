package unnamed;

import de.torrino.dxf.fonts.Unicode;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A code page as named by the $DWGCODEPAGE header variable (ANSI_1252, DOS850, ...), mapped to a Java
 * charset.
 */
public final class CodePage
{
    private static final Map<String, CodePage> BY_NAME = new HashMap<String, CodePage>();

    /**
     * No usable code page: readers fall back to their default. Also known as UNDEFINED and NONE.
     */
    public static final CodePage auto = new CodePage("", Charset.forName("windows-1252"));
    public static final CodePage UNDEFINED = auto;
    public static final CodePage NONE = auto;
    /**
     * UTF-8, the encoding of drawings from AC1021 on.
     */
    public static final CodePage unicode = new CodePage("UTF8", Charset.forName("UTF-8"));
    /**
     * The code page of drawings that name none.
     */
    public static final CodePage DEFAULT = forName("ANSI_1252", auto);

    private final String name;
    /**
     * null if the Java runtime has no such charset.
     */
    private final Charset charset;

    private CodePage(String name, Charset charset)
    {
        this.name = name;
        this.charset = charset;
    }

    /**
     * Looks up a code page by its DWG name, case-insensitively.
     *
     * @param name a name such as ANSI_1252, DOS437, ISO8859-1, UTF8, or a Java charset name
     * @param dflt the result for null or unknown names
     */
    public static synchronized CodePage forName(String name, CodePage dflt)
    {
        if (name == null || name.trim().length() == 0)
            return dflt;
        String key = name.trim().toUpperCase(Locale.ROOT);
        CodePage cp = BY_NAME.get(key);
        if (cp == null)
        {
            String javaName = javaName(key);
            if (javaName == null)
                return dflt;
            Charset cs = null;
            try
            {
                cs = Charset.forName(javaName);
            }
            catch (IllegalArgumentException e)
            {
                // known name, but no such charset here: the decoder reports it
            }
            cp = key.equals("UTF8") || key.equals("UTF-8") ? unicode : new CodePage(key, cs);
            BY_NAME.put(key, cp);
        }
        return cp;
    }

    private static String javaName(String key)
    {
        if (key.startsWith("ANSI_"))
        {
            String n = key.substring(5);
            switch (n)
            {
                case "874": return "x-windows-874";
                case "932": return "windows-31j";
                case "936": return "GBK";
                case "949": return "x-windows-949";
                case "950": return "x-windows-950";
                case "1361": return "x-Johab";
                default: return n.matches("125[0-8]") ? "windows-" + n : null;
            }
        }
        if (key.matches("DOS\\d{3}"))
            return "IBM" + key.substring(3);
        if (key.matches("ISO8859-\\d{1,2}"))
            return "ISO-8859-" + key.substring(8);
        switch (key)
        {
            case "UTF8": case "UTF-8": return "UTF-8";
            case "MACINTOSH": return "x-MacRoman";
            case "BIG5": return "Big5";
            case "GB2312": return "GB2312";
            case "KSC5601": return "EUC-KR";
            case "JOHAB": return "x-Johab";
            default: return Charset.isSupported(key) ? key : null;
        }
    }

    /**
     * The DWG name, as written into $DWGCODEPAGE; empty for {@link #auto}.
     */
    public String getName()
    {
        return name;
    }

    public Decoder getDecoder()
    {
        return new Decoder();
    }

    /**
     * Maps single bytes to characters in this code page.
     */
    public Unicode.UnicodeMapper getMapper()
    {
        return charset != null ? Unicode.forCharset(charset) : Unicode.DEFAULT;
    }

    public Unicode.UnicodeMapper getUnicodeMapper()
    {
        return getMapper();
    }

    public String toString()
    {
        return name;
    }

    /**
     * Turns bytes of this code page into text.
     */
    public final class Decoder
    {
        /**
         * @param repl character for bytes that do not map
         * @return the text, or "?&lt;UNSUPPORTED ENCODING&gt;?" when the runtime lacks the charset
         */
        public String decode(byte[] bytes, int off, int len, char repl)
        {
            if (charset == null)
                return "?<UNSUPPORTED ENCODING>?";
            return new String(bytes, off, len, charset).replace('\uFFFD', repl);
        }
    }
}

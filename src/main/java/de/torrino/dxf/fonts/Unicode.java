package de.torrino.dxf.fonts;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * Maps 8-bit codes and double-byte big font codes to Unicode.
 */
public final class Unicode {
    /**
     * Maps a code of a font or code page to a Unicode character.
     */
    public interface UnicodeMapper {
        /**
         * @param code a code from 0 to 255, or a double-byte code (lead byte in the high byte)
         * @return the Unicode character, or the replacement character U+FFFD
         */
        char toUnicode(int code);
    }

    /** The default mapping: the Windows ANSI code page 1252. */
    public static final UnicodeMapper DEFAULT = forCharset(Charset.forName("windows-1252"));

    private Unicode() {}

    /**
     * Decodes a byte through the mapper (the default mapper if null).
     */
    public static char decode(final byte b, final UnicodeMapper mapper) {
        return (mapper != null ? mapper : DEFAULT).toUnicode(b & 0xff);
    }

    /**
     * A mapper that decodes through the charset: one byte below 256, else two bytes (lead byte
     * first).
     */
    public static UnicodeMapper forCharset(final Charset charset) {
        return new UnicodeMapper() {
            public char toUnicode(final int code) {
                final byte[] bytes = code > 0xff
                        ? new byte[] { (byte)(code >> 8), (byte)code } : new byte[] { (byte)code };
                final CharsetDecoder dec = charset.newDecoder()
                        .onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT);
                try {
                    final CharBuffer cb = dec.decode(ByteBuffer.wrap(bytes));
                    return cb.length() == 1 ? cb.get(0) : '\ufffd';
                }
                catch (CharacterCodingException e) {
                    return '\ufffd';
                }
            }
        };
    }
}

/*
 * Builds DXF drawings in memory as a list of code/value groups and serialises them for the reader
 * tests. add appends pairs, and section and endsec wrap them in SECTION/ENDSEC groups. ascii
 * writes each group as two CRLF lines, while binary writes a sentinel and then each code and value
 * in little-endian form, choosing the value encoding from the group code. zip and gzip pack any of
 * these byte arrays, and write saves them to disk.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes small DXF drawings for the reader tests: groups given as code/value pairs, written as
 * ASCII DXF, binary DXF, zip or gzip.
 */
final class DxfTestFile
{
    /**
     * Each element is a pair of an Integer code and a value, and the value is written as its
     * String.valueOf text.
     */
    private final List<Object[]> groups = new ArrayList<>();

    /**
     * Adds groups: code, value, code, value, ...
     */
    DxfTestFile add(Object... codesAndValues)
    {
        // Arguments are taken in pairs, so an odd count makes the last index read fail with
        // ArrayIndexOutOfBoundsException, and an empty array adds nothing.
        for (int i = 0; i < codesAndValues.length; i += 2)
            groups.add(new Object[]{codesAndValues[i], codesAndValues[i + 1]});
        return this;
    }

    DxfTestFile section(String name)
    {
        return add(0, "SECTION", 2, name);
    }

    DxfTestFile endsec()
    {
        return add(0, "ENDSEC");
    }

    byte[] ascii(Charset cs)
    {
        StringBuilder sb = new StringBuilder();
        for (Object[] g : groups)
            sb.append(String.format("%3d", g[0])).append("\r\n").append(g[1]).append("\r\n");
        return sb.toString().getBytes(cs);
    }

    /**
     * @param codeBytes 2 for the group codes of R13 on, 1 for R12 (255 and 2 bytes for codes from 255)
     */
    byte[] binary(Charset cs, int codeBytes)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // This is the binary DXF sentinel, the text followed by CR LF, Ctrl-Z and NUL; ISO-8859-1
        // keeps each character as one byte.
        out.writeBytes("AutoCAD Binary DXF\r\n\u001a\0".getBytes(StandardCharsets.ISO_8859_1));
        for (Object[] g : groups)
        {
            int code = (Integer) g[0];
            // With one-byte codes, a code of 255 or more is written as a 255 marker and then two
            // bytes; for example 1001 becomes FF E9 03.
            if (codeBytes == 1 && code >= 255)
                out.write(255);
            le(out, code, codeBytes == 1 && code < 255 ? 1 : 2);
            String v = String.valueOf(g[1]);
            // The code's value type decides the layout. Doubles take 8 bytes of IEEE bits, shorts
            // 2 bytes, ints 4 bytes, booleans 1 byte, and anything else is written as text in cs
            // followed by a 0 terminator.
            switch (GroupCodeType.forCode(code).getValueType())
            {
                case GroupCodeType.DOUBLE: le(out, Double.doubleToLongBits(Double.parseDouble(v)), 8); break;
                case GroupCodeType.SHORT: le(out, Integer.parseInt(v.trim()), 2); break;
                case GroupCodeType.INT: le(out, Long.parseLong(v.trim()), 4); break;
                case GroupCodeType.BOOLEAN: out.write(Integer.parseInt(v.trim())); break;
                default: out.writeBytes(v.getBytes(cs)); out.write(0);
            }
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, long v, int n)
    {
        // Writes the low byte first: 0x03E9 with n = 2 gives E9 then 03.
        for (int i = 0; i < n; i++)
            out.write((int) (v >> (8 * i)) & 0xff);
    }

    static byte[] zip(byte[] data) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the stream in the try block finishes the archive, so toByteArray sees complete
        // data holding the one entry drawing.dxf.
        try (ZipOutputStream zip = new ZipOutputStream(out))
        {
            zip.putNextEntry(new ZipEntry("drawing.dxf"));
            zip.write(data);
        }
        return out.toByteArray();
    }

    static byte[] gzip(byte[] data) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the stream writes the gzip trailer before the bytes are taken.
        try (GZIPOutputStream gz = new GZIPOutputStream(out))
        {
            gz.write(data);
        }
        return out.toByteArray();
    }

    static Path write(Path dir, String name, byte[] data) throws IOException
    {
        // Files.write creates the file or truncates an existing one and returns the resolved path.
        return Files.write(dir.resolve(name), data);
    }
}

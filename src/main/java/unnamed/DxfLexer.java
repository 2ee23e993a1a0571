package unnamed;

import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfObject;
import de.torrino.dxf.file.DxfTable;
import de.torrino.dxf.file.DxfUnknownTable;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads the groups of a DXF file: ASCII DXF, binary DXF, and either packed in zip or gzip. Strings
 * are decoded with the code page of the document's header.
 */
public final class DxfLexer
{
    /**
     * Start of a binary DXF file (public DXF reference).
     */
    private static final byte[] BINARY_SENTINEL = "AutoCAD Binary DXF\r\n\u001a\0".getBytes(StandardCharsets.ISO_8859_1);

    /**
     * Groups between two progress reports.
     */
    private static final int PROGRESS_STEP = 2000;

    /**
     * The current group.
     */
    public DxfGroup group;

    /**
     * Typed access to the value of the current group.
     */
    public final Input input = new Input();

    /**
     * When set, the next call of {@link #next()} delivers the current group again.
     */
    public boolean reuseGroup;

    private final DxfDocument context;
    private final DxfDocument reporter;
    private InputStream in;
    private boolean binary;
    /**
     * Binary files of R13 on have 2-byte group codes, those before 1 byte (255 = 2 bytes follow).
     */
    private boolean shortCodes;
    private boolean packed;
    /**
     * Line of ASCII files, byte offset of binary files.
     */
    private int position;
    private long size = -1;
    private int groupCount;
    private long bytesRead;

    public DxfLexer(String file, DxfDocument ctx, DxfDocument reporter) throws DxfFileException
    {
        this.context = ctx;
        this.reporter = reporter;
        size = new File(file).length();
        try
        {
            open(new FileInputStream(file));
        }
        catch (IOException e)
        {
            throw new DxfFileException(e, "err!DxfFile");
        }
        catch (DxfFileException e)
        {
            close();
            throw e;
        }
    }

    public DxfLexer(InputStream is, DxfDocument ctx, DxfDocument reporter) throws DxfFileException
    {
        this.context = ctx;
        this.reporter = reporter;
        open(is);
    }

    /**
     * Unpacks zip and gzip data and tells binary from ASCII DXF by the first bytes.
     */
    private void open(InputStream raw) throws DxfFileException
    {
        try
        {
            in = new BufferedInputStream(raw, 1 << 16);
            byte[] head = peek(BINARY_SENTINEL.length);
            if (head.length >= 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4)
            {
                packed = true;
                ZipInputStream zip = new ZipInputStream(in);
                ZipEntry entry;
                do
                {
                    entry = zip.getNextEntry();
                }
                while (entry != null && entry.isDirectory());
                if (entry == null)
                    throw new IOException("empty zip archive");
                size = entry.getSize();
                in = new BufferedInputStream(zip, 1 << 16);
                head = peek(BINARY_SENTINEL.length);
            }
            else if (head.length >= 2 && (head[0] & 0xff) == 0x1f && (head[1] & 0xff) == 0x8b)
            {
                packed = true;
                size = -1;
                in = new BufferedInputStream(new GZIPInputStream(in), 1 << 16);
                head = peek(BINARY_SENTINEL.length);
            }
            binary = java.util.Arrays.equals(head, BINARY_SENTINEL);
            if (binary)
            {
                in.skip(BINARY_SENTINEL.length);
                position = BINARY_SENTINEL.length;
                byte[] first = peek(2);
                shortCodes = first.length == 2 && first[0] == 0 && first[1] == 0;
            }
        }
        catch (IOException e)
        {
            throw packed ? new DxfZipException(e) : new DxfFileException(e, "err!DxfFile");
        }
    }

    private byte[] peek(int n) throws IOException
    {
        in.mark(n);
        byte[] b = new byte[n];
        int len = in.readNBytes(b, 0, n);
        in.reset();
        return len == n ? b : java.util.Arrays.copyOf(b, len);
    }

    public DxfDocument getContext()
    {
        return context;
    }

    /**
     * Reads the next group into {@link #group}; comments (999) are skipped.
     */
    public void next() throws DxfFileException
    {
        if (reuseGroup)
        {
            reuseGroup = false;
            return;
        }
        try
        {
            do
            {
                group = binary ? readBinaryGroup() : readAsciiGroup();
            }
            while (group.getGroupCode() == 999);
        }
        catch (EndOfData e)
        {
            throw new DxfFileException(e, "err!UnexpectedEOF", position);
        }
        catch (IOException e)
        {
            throw packed ? new DxfZipException(e) : new DxfFileException(e, "err!DxfFile");
        }
        if (++groupCount % PROGRESS_STEP == 0 && size > 0 && reporter != null)
            reporter.setProgress((int) Math.min(1000, bytesRead * 1000 / size), 1000);
    }

    public DxfGroup nextGroup() throws DxfFileException
    {
        next();
        return group;
    }

    public int getGroupCode()
    {
        return group.getGroupCode();
    }

    public void close()
    {
        try
        {
            if (in != null)
                in.close();
        }
        catch (IOException e)
        {
            de.torrino.util.debug.Debug.warn(e);
        }
    }

    /**
     * Reads the record starting at the current "0 NAME" group: creates its object and hands it the
     * groups up to the next code 0 group, which is left for the next read. EED groups (1000 and
     * up) go to the object's EedReader. The object is not attached.
     */
    public DxfObject readObject() throws DxfFileException
    {
        DxfObject obj = DxfObject.create(group.getStringValue());
        obj.setFilePosition(group.getLineNumber());
        readGroups(obj);
        return obj;
    }

    private void readGroups(DxfObject obj) throws DxfFileException
    {
        boolean embedded = false;
        while (true)
        {
            next();
            short code = group.getGroupCode();
            if (code == 0)
            {
                reuseGroup = true;
                return;
            }
            if (code >= 1000)
            {
                if (obj.getEed() == null)
                    obj.setEed(new EedReader());
                group.applyTo(context, obj.getEed());
            }
            else if (embedded || code == 101)
            {
                // an embedded object (MTEXT columns, the MTEXT of a multiline attribute) would
                // overwrite the values of its owner under the same codes: skipped
                embedded = true;
            }
            else
            {
                group.applyTo(context, obj);
            }
        }
    }

    /**
     * Reads the entity starting at the current "0 NAME" group together with its sub-records
     * (VERTEX or ATTRIB up to SEQEND), which are attached and handed to it. The entity itself is
     * not attached.
     *
     * @throws DxfFileException if the record is not an entity
     */
    public DxfEntity readEntity() throws DxfFileException
    {
        DxfObject obj = readObject();
        if (!(obj instanceof DxfEntity))
            throw new DxfFileException("err!NotAnEntity", obj.getName(), obj.getFilePosition());
        DxfEntity entity = (DxfEntity) obj;
        if (entity.hasSubEntities())
        {
            while (true)
            {
                next();
                String name = group.getStringValue();
                if ("SEQEND".equals(name))
                {
                    readObject();
                    break;
                }
                if ("ENDSEC".equals(name) || "ENDBLK".equals(name) || "EOF".equals(name))
                {
                    reuseGroup = true;
                    break;
                }
                DxfEntity sub = readEntity();
                if (sub.attach(context))
                    entity.addSubEntity(sub, context);
            }
        }
        return entity;
    }

    /**
     * Reads the entries of one table up to "0 ENDTAB"; each is attached and registered in the
     * tables. Entries of unknown tables become DxfUnknownTable.
     */
    public void readTable(DxfItem tables) throws DxfFileException
    {
        while (true)
        {
            next();
            if (group.getGroupCode() != 0)
                throw new DxfFileException("err!GrpInTables", group.getLineNumber());
            String name = group.getStringValue();
            DxfObject obj = DxfObject.create(name);
            if (!(obj instanceof DxfTable))
                obj = new DxfUnknownTable(name);
            obj.setFilePosition(group.getLineNumber());
            readGroups(obj);
            if (obj.isTerminator())
                return;
            if (obj.attach(context))
            {
                obj.setOwner(tables);
                ((DxfTable) obj).visit(tables);
            }
        }
    }

    // ASCII DXF

    private DxfGroup readAsciiGroup() throws IOException, DxfFileException
    {
        byte[] codeLine = readLine();
        int codeLineNumber = position;
        short code;
        try
        {
            code = Short.parseShort(new String(codeLine, StandardCharsets.ISO_8859_1).trim());
        }
        catch (NumberFormatException e)
        {
            throw new DxfFileException(e, "err!Syntax", codeLineNumber);
        }
        byte[] value = readLine();
        GroupCodeType type = GroupCodeType.forCode(code);
        DxfGroup g;
        try
        {
            switch (type.getValueType())
            {
                case GroupCodeType.DOUBLE:
                    g = new RealEedEntry(code, Double.parseDouble(ascii(value)));
                    break;
                case GroupCodeType.SHORT:
                    g = new ShortGroupCode(code, (short) Integer.parseInt(ascii(value)));
                    break;
                case GroupCodeType.INT:
                    g = new IntGroupCode(code, (int) Long.parseLong(ascii(value)));
                    break;
                case GroupCodeType.BOOLEAN:
                    g = new BooleanEedEntry(code, Integer.parseInt(ascii(value)) != 0);
                    break;
                case GroupCodeType.BINARY:
                    g = new BinaryEedEntry(code, hex(ascii(value)));
                    break;
                case GroupCodeType.LONG:
                    g = new StringGroupCode(code, ascii(value));
                    break;
                default:
                    g = new StringGroupCode(code, decode(value, 0, value.length));
            }
        }
        catch (NumberFormatException e)
        {
            throw new DxfFileException(e, "err!Number", position, new String(value, StandardCharsets.ISO_8859_1));
        }
        g.lineNumber = codeLineNumber;
        return g;
    }

    private static String ascii(byte[] value)
    {
        return new String(value, StandardCharsets.ISO_8859_1).trim();
    }

    private static byte[] hex(String s)
    {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /**
     * Reads one line without its line end.
     *
     * @throws EndOfData at the end of the data
     */
    private byte[] readLine() throws IOException
    {
        ByteArrayOutputStream line = new ByteArrayOutputStream(32);
        int c = in.read();
        if (c < 0)
            throw new EndOfData();
        while (c >= 0 && c != '\n')
        {
            line.write(c);
            c = in.read();
        }
        position++;
        byte[] b = line.toByteArray();
        bytesRead += b.length + 1;
        int len = b.length;
        if (len > 0 && b[len - 1] == '\r')
            return java.util.Arrays.copyOf(b, len - 1);
        return b;
    }

    private String decode(byte[] b, int off, int len)
    {
        CodePage cp = context != null ? context.getHeaderCodePage() : CodePage.DEFAULT;
        return cp.getDecoder().decode(b, off, len, '?');
    }

    // Binary DXF

    private DxfGroup readBinaryGroup() throws IOException, DxfFileException
    {
        int start = position;
        short code;
        if (shortCodes)
        {
            code = (short) readLE(2);
        }
        else
        {
            code = (short) readByte();
            if (code == 255)
                code = (short) readLE(2);
        }
        DxfGroup g;
        switch (GroupCodeType.forCode(code).getValueType())
        {
            case GroupCodeType.DOUBLE:
                g = new RealEedEntry(code, Double.longBitsToDouble(readLE(8)));
                break;
            case GroupCodeType.SHORT:
                g = new ShortGroupCode(code, (short) readLE(2));
                break;
            case GroupCodeType.INT:
                g = new IntGroupCode(code, (int) readLE(4));
                break;
            case GroupCodeType.LONG:
                g = new StringGroupCode(code, Long.toString(readLE(8)));
                break;
            case GroupCodeType.BOOLEAN:
                g = new BooleanEedEntry(code, readByte() != 0);
                break;
            case GroupCodeType.BINARY:
                byte[] data = new byte[readByte()];
                readFully(data);
                g = new BinaryEedEntry(code, data);
                break;
            default:
                ByteArrayOutputStream s = new ByteArrayOutputStream(32);
                for (int c = readByte(); c != 0; c = readByte())
                    s.write(c);
                g = new StringGroupCode(code, decode(s.toByteArray(), 0, s.size()));
        }
        g.lineNumber = start;
        return g;
    }

    private int readByte() throws IOException
    {
        int c = in.read();
        if (c < 0)
            throw new EndOfData();
        position++;
        bytesRead++;
        return c;
    }

    private void readFully(byte[] b) throws IOException
    {
        if (in.readNBytes(b, 0, b.length) < b.length)
            throw new EndOfData();
        position += b.length;
        bytesRead += b.length;
    }

    /**
     * Reads a little-endian integer of n bytes, sign-extended.
     */
    private long readLE(int n) throws IOException
    {
        long v = 0;
        for (int i = 0; i < n; i++)
            v |= (long) readByte() << (8 * i);
        int shift = 64 - 8 * n;
        return v << shift >> shift;
    }

    /**
     * The end of the DXF data came before the end of the file. Other EOFExceptions come from
     * unpacking.
     */
    private static final class EndOfData extends EOFException
    {
    }

    /**
     * Typed access to the value of the current group.
     */
    public final class Input
    {
        /**
         * The value as text; numbers give their text.
         */
        public String getString()
        {
            return group.getGroupCodeType().isText() || group.getGroupCodeType().getValueType() == GroupCodeType.LONG
                  ? group.getStringValue() : group.getValueText();
        }

        public short getShort()
        {
            return (short) getInt();
        }

        public int getInt()
        {
            Object v = group.getValue();
            if (v instanceof Number)
                return ((Number) v).intValue();
            if (v instanceof Boolean)
                return ((Boolean) v).booleanValue() ? 1 : 0;
            return Integer.parseInt(String.valueOf(v).trim());
        }

        public double readDouble()
        {
            Object v = group.getValue();
            return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(String.valueOf(v).trim());
        }

        public byte[] getBytes()
        {
            Object v = group.getValue();
            return v instanceof BinaryBuffer ? ((BinaryBuffer) v).getBytes() : new byte[0];
        }

        public int getLineNumber()
        {
            return group != null ? group.getLineNumber() : position;
        }
    }
}

/*
 * Parses the body of an SHX shape file from a stream into a ShapeContext. The body is a count, a
 * table of (code, length) pairs, then each entry's zero-terminated name and command bytes, which
 * go to ShapeContext.addShape. When the first entry has code 0, it supplies the font description
 * plus the above, below and mode bytes instead. A running byte offset, pos, feeds progress reports
 * against prRangeUpper after the table, after the description and after each shape; it never
 * steers the parsing.
 */
package unnamed;

import de.torrino.dxf.fonts.Unicode;
import de.torrino.util.debug.Debug;

import java.io.IOException;
import java.io.InputStream;

/**
 * An SHX font file.
 * Every shape is identified by a short code.
 */
public class ShxFont
{
    final byte data[];


    /**
     * the name returned by toString()
     */
    private final String name;

    public ShxFont(final byte[] data, final String name)
    {
        this.data = data;
        this.name = name;
    }


    /**
     * The stream must already be past the header, because pos starts at the header's length.
     */
    void load(final ShapeContext context, final InputStream is, final Settings settings, final int prRangeUpper) throws IOException
    {
        int pos = ShapeFileHeader.HEADER.length;

        // The first two shorts are read to keep the stream aligned; their values are only logged.
        final int unknownFirstShort = ShapeContext.readShort(is);
        pos += 2;
        if (Debug.isMessageEnabled()) { Debug.message("unknownFirstShort=" + unknownFirstShort); }

        final int maxIndex = ShapeContext.readShort(is);
        pos += 2;
        if (Debug.isMessageEnabled()) { Debug.message("maxIndex=" + maxIndex); }

        final int numberOfEntries = ShapeContext.readShort(is);
        pos += 2;
        if (Debug.isMessageEnabled()) { Debug.message("numberOfEntries=" + numberOfEntries); }
        // A negative count is rejected before it can size the table.
        if (numberOfEntries < 0)
        {
            throw new IOException("Invalid number of entries in SHX font: " + numberOfEntries);
        }

        // Row i holds the shape code in [0] and the entry's byte length in [1]. As chars, both are
        // unsigned 16-bit values.
        final char[][] shapeInfo = new char[numberOfEntries][2];

        for (int i = 0; i < numberOfEntries; i++)
        {
            shapeInfo[i][0] = (char) ShapeContext.readShort(is);
            pos += 2;
            if (Debug.isMessageEnabled()) { Debug.message("shapeInfo[" + i + "][0]=" + shapeInfo[i][0]); }
            shapeInfo[i][1] = (char) ShapeContext.readShort(is);
            pos += 2;
            if (Debug.isMessageEnabled()) { Debug.message("shapeInfo[" + i + "][1]=" + shapeInfo[i][1]); }
        }

        // header read, report progress

        ShapeContext.reportProgress(settings, pos, prRangeUpper);
        int firstIndex = 0;

        // Only a first entry with code 0 is taken as the description. Its table length is ignored,
        // because the read consumes the text, its terminator and four more bytes.
        if (numberOfEntries > 0 && shapeInfo[0][0] == 0)
        {
            // first entry holds the font description
            byte description[] = ShapeContext.readZeroTerminated(is);

            // The +1 counts the zero terminator.
            pos += description.length + 1;
            if (Debug.isMessageEnabled()) { Debug.message("description=" + ShapeContext.toText(description)); }

            ShapeContext.setDescription(context, description);

            byte moreInfo[] = new byte[4];

            ShapeContext.readFully(is, moreInfo);

            pos += moreInfo.length;

            context.setAbove(ShapeContext.unsignedByte(moreInfo[0]));
            context.setBelow(ShapeContext.unsignedByte(moreInfo[1]));
            context.setModes(ShapeContext.unsignedByte(moreInfo[2]));
            // skip unknown moreInfo[3];
            firstIndex++;
        }

        ShapeContext.reportProgress(settings, pos, prRangeUpper);
        for (int i = firstIndex; i < numberOfEntries; i++)
        {
            final byte name[] = ShapeContext.readZeroTerminated(is);
            pos += name.length + 1;

            // The table length covers the name, its terminator and the definition. For example,
            // length 10 with the name "AB" leaves 7 definition bytes. A length too short for the
            // name throws.
            final int defLength = shapeInfo[i][1] - name.length - 1;
            if (defLength < 0)
            {
                throw new IOException("Invalid shape definition length in SHX font: " + defLength);
            }
            final byte def[] = new byte[defLength];
            ShapeContext.readFully(is, def);
            pos += def.length;

            final char code;
            final char chr;

            // Codes below 256 are decoded from their low byte with Unicode.DEFAULT. Higher codes
            // pass through unchanged, apart from the three mapped below.
            if ((code = shapeInfo[i][0]) < 256)
            {
                chr = Unicode.decode((byte) code, Unicode.DEFAULT);
            }
            else
            {
                // special codes for degree, plus/minus and diameter signs
                switch (code)
                {
                    case 256: chr = '\u00b0'; break;
                    case 257: chr = '\u00b1'; break;
                    case 258: chr = '\u00f8'; break;
                    default:  chr = code;     break;
                }
            }

            if (Debug.isMessageEnabled())
            {
                Debug.message("(" + i + ") " + shapeInfo[i][0] + " (" + chr + ") [" + ShapeContext.toText(name) + "] = " + ShapeContext.toText(def));
            }

            // Both the raw table code and the decoded character are passed on.
            ShapeContext.addShape(context, shapeInfo[i][0], chr, name, def);
            ShapeContext.reportProgress(settings, pos, prRangeUpper);
        }

        // skip the rest of the stream
        int n;
        // Reads single bytes until read() returns -1, so the whole stream is consumed even if the
        // table described fewer bytes.
        do
        {
            n = is.read();
            if (Debug.isMessageEnabled()) Debug.message("eof? " + Integer.toString(n, 16));
        }
        while (n >= 0);
    }

    /**
     * Returns false for this class.
     */
    public boolean isBigFont()
    {
        return false;
    }

    @Override
    public String toString()
    {
        return name;
    }
}

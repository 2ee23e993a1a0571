/*
 * Collects the binary data of a THUMBNAILIMAGE section. read appends the bytes of each 310 group
 * to a growing buffer, sizes the first allocation from a preceding group 90 length, and stops at
 * ENDSEC. finish runs afterwards and trims the buffer to the bytes actually received; until then
 * the array can have unused space at its end. Other groups are warned about and skipped, while a
 * code 0 group other than ENDSEC, or a negative length, ends reading with an exception.
 */
package unnamed;

import de.torrino.util.debug.Debug;

/**
 * Section to read binary data like a thumbnail image.
 */
public final class ThumbnailImageSection
      extends AbstractSection
{
    /**
     * Only the first dataLength bytes are valid until finish trims the array; it stays null when
     * no 310 group is read.
     */
    private byte[] thumbnailData;
    private int dataLength = 0;
    /**
     * Length from group 90; -1 means no group 90 has been accepted yet.
     */
    private int declaredLength = -1;

    static
    {
        AppParameters.getBoolean("dxf.thumbnail.debug", false);
    }

    /**
     * Creates a new instance of this class.
     */
    public ThumbnailImageSection()
    {
        super("THUMBNAILIMAGE");
    }

    /**
     * Shortens the array of data if too long to the amount of data read.
     *
     * @param context    the context for reading
     */
    @Override
    final void finish(DxfDocument context)
    {
        super.finish(context);
        // Example: a 512-byte buffer holding 300 bytes is replaced by a 300-byte copy, so callers
        // see exactly the data read.
        if (thumbnailData != null && dataLength < thumbnailData.length)
        {
            byte[] newData = new byte[dataLength];
            System.arraycopy(thumbnailData, 0, newData, 0, dataLength);
            thumbnailData = newData;
        }
    }

    /**
     * Reads the THUMBNAILIMAGE section and collects the binary data
     * of the 310 groups.
     *
     * @param lexer   the Lexer to read from
     * @param context the context for reading
     * @throws DxfFileException if anything goes wrong
     */
    @Override
    final void read(DxfLexer lexer, DxfDocument context)
          throws DxfFileException
    {
        while (true)
        {
            DxfGroup group = lexer.nextGroup();
            switch (group.getGroupCode())
            {
                case 0:
                    // Any other code 0 group means the section ended without ENDSEC, which is
                    // treated as a broken file.
                    if ("ENDSEC".equals(group.getStringValue()))
                        return;
                    else
                    {
                        throw new DxfFileException("err!InThumbNailImage",
                                new Object[]{group.getStringValue(), lexer.input.getLineNumber()});
                    }
                case 310:
                    byte[] someData = lexer.input.getBytes();
                    if (thumbnailData == null)
                    {
                        if (declaredLength < 0)
                        {
                            Debug.warn("Missing group 90 in THUMBNAILIMAGE line %0!", new Object[]{String.valueOf(lexer.input.getLineNumber())});
                            thumbnailData = new byte[2 * someData.length];
                        }
                        else
                        {
                            // The first buffer is twice the first chunk, capped by the declared
                            // length: with 1000 declared and a 128-byte first chunk, it is 256
                            // bytes.
                            thumbnailData = new byte[Math.min(declaredLength, 2 * someData.length)];
                        }
                    }
                    if (dataLength + someData.length > thumbnailData.length)
                    {
                        if (dataLength + someData.length > declaredLength)
                        {
                            Debug.warn("Byte array too short in THUMBNAILIMAGE line %0!",
                                    new Object[]{String.valueOf(lexer.input.getLineNumber())});
                        }
                        // Doubling the larger of buffer and chunk always leaves room for the
                        // chunk, even when one chunk exceeds the whole buffer: a full 256-byte
                        // buffer plus a 128-byte chunk gives 512.
                        byte[] newData = new byte[2 * Math.max(thumbnailData.length, someData.length)];
                        System.arraycopy(thumbnailData, 0, newData, 0, dataLength);
                        thumbnailData = newData;
                    }
                    System.arraycopy(someData, 0, thumbnailData, dataLength, someData.length);
                    dataLength += someData.length;
                    break;
                case 90:
                    // A length is taken only once and only before any data arrives, because the
                    // first 310 group already sized the buffer from it.
                    if (thumbnailData == null && declaredLength < 0)
                    {
                        int size = lexer.input.getInt();
                        if (size < 0)
                        {
                            throw new DxfFileException("err!InThumbNailImage",
                                    new Object[]{String.valueOf(size), lexer.input.getLineNumber()});
                        }
                        declaredLength = size;
                    }
                    else
                    {
                        Debug.warn("Group 90 appearing too late in THUMBNAILIMAGE line %0!",
                                new Object[]{String.valueOf(lexer.input.getLineNumber())});
                    }
                    break;
                // Unknown groups do not stop reading; they are logged and skipped.
                default:
                    Debug.warn("Unexpected group with code %0 in THUMBNAILIMAGE line %1",
                            new Object[]{String.valueOf(group.getGroupCode()), String.valueOf(lexer.input.getLineNumber())});
                    break;
            }
        }
    }
}

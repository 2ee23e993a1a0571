package unnamed;

/**
 * Exception thrown on problems with a zipped DXF file.
 */
public final class DxfZipException
      extends DxfFileException
{
    /**
     * Creates a new instance.
     *
     * @param cause the origin of the exception
     */
    public DxfZipException(Throwable cause)
    {
        // The cause is wrapped under the fixed message key err!zip.
        super(cause, "err!zip");
    }
}

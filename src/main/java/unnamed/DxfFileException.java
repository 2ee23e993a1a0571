/*
 * Error raised when reading or handling a DXF document fails; it carries a resource key with
 * optional parameters and an optional cause, all passed to BaseException.
 */
package unnamed;

/**
 * Exception for errors in DXF files and {@link DxfDocument}s.
 */
public class DxfFileException extends BaseException
{
    public DxfFileException(String resource_key)
    {
        super(resource_key);
    }

    public DxfFileException(String resource_key, Object... parms)
    {
        super(resource_key, parms);
    }

    public DxfFileException(Throwable cause, String resource_key)
    {
        super(cause, resource_key);
    }

    public DxfFileException(Throwable cause, String resource_key, Object... parms)
    {
        super(cause, resource_key, parms);
    }

    public DxfFileException()
    {
        // Without a key, the generic key "err!DxfFile" is used, as the cause-only constructor also
        // does.
        this("err!DxfFile");
    }

    public DxfFileException(Throwable cause)
    {
        this(cause, "err!DxfFile");
    }
}

package unnamed;

/**
 * Command that interprets byte codes of the shape.
 * If a path is built the command executes,
 * otherwise the advance variant is used, which builds blocks.
 */
abstract class ShxCommand
{
    /**
     * The command code.
     */
    private final int code;

    /**
     * Human readable description of the command.
     */
    private final String description;


    /**
     * Creates a command.
     */
    protected ShxCommand(final int code, final String description)
    {
        this.code        = code;
        this.description = description;
    }


    /**
     * Executes a draw command and returns the number of bytes
     * it occupies in the byte array representing a shx shape.
     * Used when a path is built.
     */
    public abstract int execute(final PathBuilder builder, final byte[] byteArray, final int pos);


    /**
     * Processes a command and returns the number of bytes
     * it occupies in the byte array representing a shx shape.
     * Used when no path is built; by default same as execute().
     */
    public int advance(final PathBuilder builder, final byte[] byteArray, final int pos)
    {
      return execute(builder, byteArray, pos);
    }


    /**
     * Returns code and description.
     */
    @Override
    public String toString()
    {
        return Integer.toString(code) + ": " + description;
    }
}

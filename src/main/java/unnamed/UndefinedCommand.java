/*
 * Shape command 15 always throws. Because advance() defaults to execute(), block building also
 * stops at this byte.
 */
package unnamed;

final class UndefinedCommand extends ShxCommand
{
    UndefinedCommand(final int code, final String description)
    {
        super(15, description);
    }


    @Override
    public final int execute(final PathBuilder builder, final byte[] byteArray, final int pos)
    {
        throw new RuntimeException("Undefined command code 15 in SHX shape!");
    }
}

/*
 * Shape command 8 is one relative move by signed dx, dy bytes, each in -128..127. It consumes
 * three bytes whatever takeFlag() returns.
 */
package unnamed;

final class SingleRelativeMoveCommand extends ShxCommand
{
    SingleRelativeMoveCommand(final int code, final String description)
    {
        super(8, description);
    }


    @Override
    public final int execute(final PathBuilder builder, final byte[] byteArray, final int pos)
    {
        if (builder.takeFlag())
        {
            builder.lineRelative(byteArray[pos + 1], byteArray[pos + 2]);
        }

        return 3;
    }
}

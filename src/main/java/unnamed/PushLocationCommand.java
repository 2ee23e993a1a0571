/*
 * Shape command 5 saves the current position through pushPosition() so a later command 6 can
 * restore it. The command is one byte long.
 */
package unnamed;

final class PushLocationCommand extends ShxCommand
{
    PushLocationCommand(final int code, final String description)
    {
        super(5, description);
    }


    @Override
    public final int execute(final PathBuilder builder, final byte[] byteArray, final int pos)
    {
        if (builder.takeFlag())
        {
            builder.pushPosition();
        }

        return 1;
    }
}

package unnamed;

final class VerticalModeCommand extends ShxCommand
{
    VerticalModeCommand(final int code, final String description)
    {
        super(14, description);
    }


    @Override
    public final int execute(final PathBuilder builder, final byte[] byteArray, final int pos)
    {
        // outside of entity mode mark the next command as vertical only

        if (!builder.entityMode)
        {
            builder.flagPending = true;
        }

        return 1;
    }
}

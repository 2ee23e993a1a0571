/*
 * Shape command 1 puts the builder's pen down when takeFlag() allows it, and consumes its single
 * byte either way.
 */
package unnamed;

final class PenDownCommand extends ShxCommand
{
    PenDownCommand(final int code, final String description)
    {
        super(1, description);
    }


    @Override
    public final int execute(final PathBuilder builder, final byte[] byteArray, final int pos)
    {
        if (builder.takeFlag())
        {
            builder.setPenDown(true);
        }

        return 1;
    }
}

/*
 * Shape command 2 lifts the builder's pen when takeFlag() allows it, and consumes its single byte
 * either way.
 */
package unnamed;

final class PenUpCommand extends ShxCommand
{
    PenUpCommand(final int code, final String description)
    {
        super(2, description);
    }


    @Override
    public final int execute(final PathBuilder builder, final byte[] byteArray, final int pos)
    {
        if (builder.takeFlag())
        {
            builder.setPenDown(false);
        }

        return 1;
    }
}

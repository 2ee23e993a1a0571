/*
 * Shape command 3 divides the builder's scale by the next byte, read unsigned as 0..255. It always
 * consumes two bytes, even when takeFlag() is false.
 */
package unnamed;

final class DivideScaleCommand extends ShxCommand
{
    DivideScaleCommand(final int code, final String description)
    {
        super(3, description);
    }


    @Override
    public final int execute(final PathBuilder builder, final byte[] byteArray, final int pos)
    {
        if (builder.takeFlag())
        {
            builder.scale /= (float) ShapeContext.unsignedByte(byteArray[pos + 1]);
        }

        return 2;
    }
}

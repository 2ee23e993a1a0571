/*
 * Shape command 4 multiplies the builder's scale by the next byte, read unsigned as 0..255. It
 * always consumes two bytes, whatever takeFlag() returns.
 */
package unnamed;

final class MultiplyScaleCommand extends ShxCommand
{
    MultiplyScaleCommand(final int code, final String description)
    {
        super(4, description);
    }


    @Override
    public final int execute(final PathBuilder builder, final byte[] byteArray, final int pos)
    {
        if (builder.takeFlag())
        {
            builder.scale *= (float) ShapeContext.unsignedByte(byteArray[pos + 1]);
        }

        return 2;
    }
}

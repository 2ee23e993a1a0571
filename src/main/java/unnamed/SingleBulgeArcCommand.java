/*
 * Shape command 12 draws one arc to a point given by signed dx, dy bytes. Its bulge byte is
 * divided by 127, so 127 gives 1.0. The command is four bytes long.
 */
package unnamed;

final class SingleBulgeArcCommand extends ShxCommand
{
    SingleBulgeArcCommand(final int code, final String description)
    {
        super(12, description);
    }


    @Override
    public final int execute(final PathBuilder builder, final byte[] byteArray, final int pos)
    {
        if (builder.takeFlag())
        {
            final double bulge = byteArray[pos + 3] / 127.0;

            builder.bulgeTo(byteArray[pos + 1], byteArray[pos + 2], bulge);
        }

        return 4;
    }
}

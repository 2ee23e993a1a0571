/*
 * Shape command 13 draws a run of bulge arcs, each given as signed dx, dy and a bulge byte scaled
 * by 1/127, until a 0, 0 pair. For example, one arc at pos 10 makes the command 1 + 3 + 2 = 6
 * bytes long.
 */
package unnamed;

final class MultipleBulgeArcsCommand extends ShxCommand
{
    MultipleBulgeArcsCommand(final int code, final String description)
    {
        super(13, description);
    }


    @Override
    public final int execute(final PathBuilder builder, final byte[] byteArray, final int pos)
    {
        final boolean flag = builder.takeFlag();

        int end;

        // The scan runs even when flag is false so the length is known. An arc with zero
        // displacement cannot be encoded, and a missing 0, 0 pair makes the scan throw
        // ArrayIndexOutOfBoundsException.
        for (end = pos + 1; byteArray[end] != 0 || byteArray[end + 1] != 0; end += 3)
        {
            if (flag)
            {
                final double bulge = byteArray[end + 2] / 127.0;

                builder.bulgeTo(byteArray[end], byteArray[end + 1], bulge);
            }
        }

        return end - pos + 2;
    }
}

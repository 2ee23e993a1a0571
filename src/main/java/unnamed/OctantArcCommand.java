/*
 * Shape command 10 draws an arc of whole octants. Byte 1 is the radius. Byte 2 holds the start
 * octant in bits 4-6 and the octant count in bits 0-2, and its sign bit negates the sweep. The
 * command is three bytes long.
 */
package unnamed;

final class OctantArcCommand extends ShxCommand
{
    OctantArcCommand(final int code, final String description)
    {
        super(10, description);
    }


    @Override
    public final int execute(final PathBuilder builder, final byte[] byteArray, final int pos)
    {
        if (builder.takeFlag())
        {
            final int radius = ShapeContext.unsignedByte(byteArray[pos + 1]);
            final int mode   = byteArray[pos + 2];

            final int start = (mode >> 4) & 0x7;
            final int end   = mode < 0 ? -(mode & 7) : mode & 7;

            // A count of 0 means all eight octants. For example, mode 0x40 gives start 180 and
            // sweep 360, and mode 0xA3 gives start 90 and sweep -135.
            builder.arcTo(radius, 45 * start, 45 * (end == 0 ? 8 : end));
        }

        return 3;
    }
}

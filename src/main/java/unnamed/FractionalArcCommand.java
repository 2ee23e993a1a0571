/*
 * Shape command 11 draws an arc that starts and ends between octant boundaries. It takes six
 * bytes: start and end offsets, a two-byte radius, and a mode byte laid out like the one for
 * command 10.
 */
package unnamed;

final class FractionalArcCommand extends ShxCommand
{
    FractionalArcCommand(final int code, final String description)
    {
        super(11, description);
    }


    @Override
    public final int execute(final PathBuilder builder, final byte[] byteArray, final int pos)
    {
        if (builder.takeFlag())
        {
            // The factor is 45/256, so an offset byte of 128 adds 22.5 degrees inside an octant.
            final double start  = 0.17578125 * ShapeContext.unsignedByte(byteArray[pos + 1]);
            final double endOffset = 0.17578125 * ShapeContext.unsignedByte(byteArray[pos + 2]);

            final int radius =    ShapeContext.unsignedByte(byteArray[pos + 4])
                               | (ShapeContext.unsignedByte(byteArray[pos + 3]) << 8);

            // concatenated (a << 8) | b

            final int mode   = byteArray[pos + 5];
            final int rseq   = (mode >> 4) & 0x7;
            // The byte's sign bit selects a negative sweep; the low three bits give the octant
            // count.
            final int seq    = mode < 0 ? -(mode & 7) : mode & 7;
            final double angle;
            final double sweep;

            if (seq >= 0)
            {
                angle = 45.0 * rseq + start;

                if (endOffset != 0)
                {
                    // For example, start byte 128 (22.5), end byte 64 (11.25) and count 3 give a
                    // sweep of 90 - 22.5 + 11.25 = 78.75. The start angle is 45 times bits 4-6 of
                    // the mode byte, plus 22.5.
                    sweep = 45.0 * (seq - 1) - start + endOffset;
                }
                else
                {
                    sweep = 45.0 * seq - start;
                }
            }
            else
            {
                angle = 45.0 * rseq - start;

                if (endOffset != 0)
                {
                    sweep = 45.0 * (seq + 1) + start - endOffset;
                }
                else
                {
                    sweep = 45.0 * seq + start;
                }
            }

            // A zero sweep draws nothing, but the six bytes are still consumed.
            if (sweep != 0)
            {
                builder.arcTo(radius, angle, sweep);
            }
        }

        return 6;
    }
}

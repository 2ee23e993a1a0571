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
            final double start  = 0.17578125 * ShapeContext.unsignedByte(byteArray[pos + 1]);
            final double angle1 = 0.17578125 * ShapeContext.unsignedByte(byteArray[pos + 2]);

            final int radius =    ShapeContext.unsignedByte(byteArray[pos + 4])
                               | (ShapeContext.unsignedByte(byteArray[pos + 3]) << 8);

            // concatenated (a << 8) | b

            final int mode   = byteArray[pos + 5];
            final int rseq   = (mode >> 4) & 0x7;
            final int seq    = mode < 0 ? -(mode & 7) : mode & 7;
            final double angle;
            final double angle2;

            if (seq >= 0)
            {
                angle = 45.0 * rseq + start;

                if (angle1 != 0)
                {
                    angle2 = 45.0 * (seq - 1) - start + angle1;
                }
                else
                {
                    angle2 = 45.0 * seq - start;
                }
            }
            else
            {
                angle = 45.0 * rseq - start;

                if (angle1 != 0)
                {
                    angle2 = 45.0 * (seq + 1) + start - angle1;
                }
                else
                {
                    angle2 = 45.0 * seq + start;
                }
            }

            if (angle2 != 0)
            {
                builder.arcTo(radius, angle, angle2);
            }
        }

        return 6;
    }
}

/*
 * Shape command 9 applies signed dx, dy byte pairs as relative moves until a 0, 0 pair. For
 * example, two moves starting at pos 0 return 1 + 4 + 2 = 7 bytes.
 */
package unnamed;

final class MultipleRelativeMoveCommand extends ShxCommand
{
    MultipleRelativeMoveCommand(final int code, final String description)
    {
        super(9, description);
    }


    @Override
    public final int execute(final PathBuilder builder, final byte[] byteArray, final int pos)
    {
        final boolean flag = builder.takeFlag();

        int end;

        // The bytes are scanned regardless of flag so that the returned length is correct.
        for (end = pos + 1; byteArray[end] != 0 || byteArray[end + 1] != 0; end += 2)
        {
            if (flag)
            {
                builder.lineRelative(byteArray[end], byteArray[end + 1]);
            }
        }

        return end - pos + 2;
    }
}

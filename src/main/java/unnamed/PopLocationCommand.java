/*
 * Shape command 6 restores the position last saved by command 5 and restarts output there. With a
 * path it moves without drawing. Without a path it first ends the current polyline.
 */
package unnamed;

import java.awt.geom.Point2D;

final class PopLocationCommand extends ShxCommand
{
    PopLocationCommand(final int code, final String description)
    {
        super(6, description);
    }


    @Override
    public final int execute(final PathBuilder builder, final byte[] byteArray, final int pos)
    {
        if (builder.takeFlag())
        {
            builder.position = (Point2D) builder.positionStack.pop();

            if (builder.path != null)
            {
                builder.path.moveTo((float) builder.position.getX(), (float) builder.position.getY());
            }
            else
            {
                builder.flushPolyline();
                // When the pen is down, the restored point is passed to plotTo so that the next
                // polyline begins there. The command is always one byte long.
                if (builder.penDown)
                {
                    builder.plotTo(builder.position.getX(), builder.position.getY());
                }
            }
        }

        return 1;
    }
}

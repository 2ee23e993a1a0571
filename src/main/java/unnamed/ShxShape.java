/*
 * Holds one shape's command bytes and interprets them onto a PathBuilder. drawCommands walks the
 * bytes, sends codes 0-15 to the COMMANDS table and treats any higher byte as a direct vector
 * move; each command returns how many bytes it used. The same walk yields a Java2D Shape
 * (getShape, cached per entity mode), a DxfCharShape for text, or a DXF block (toBlock, rebuilt on
 * every call). Whether execute() or advance() runs depends on whether the builder has a path.
 * Sub-shape commands re-enter draw() of other shapes, guarded by the drawing flag.
 */
package unnamed;

import de.torrino.dxf.file.DxfBLOCK;
import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.fonts.CharShape;
import de.torrino.dxf.fonts.DxfCharShape;
import de.torrino.util.debug.Debug;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A shape within a shx file.
 */
public final class ShxShape
{
    /**
     * Indexed by command byte. Entry 0 is null because code 0 ends the shape, and each command's
     * constructor fixes its own code.
     */
    private static final ShxCommand COMMANDS[] = new ShxCommand[]
    {
        /*   0 */ null, // end of shape
        /*   1 */ new PenDownCommand(1,      "Pen Down"),
        /*   2 */ new PenUpCommand(2,        "Pen Up"),
        /*   3 */ new DivideScaleCommand(3,  "Divide Scale +scale"),
        /*   4 */ new MultiplyScaleCommand(4,"Multiply Scale +scale"),
        /*   5 */ new PushLocationCommand(5, "Push Current Location"),
        /*   6 */ new PopLocationCommand(6,  "Pop Current Location"),
        /*   7 */ new DrawSubShapeCommand(7, "Draw Sub Shape +nr / +0+nrLow+nrHigh+dx+dy+scaleX+scaleY"),
        /*   8 */ new SingleRelativeMoveCommand(8, "Single Relative Move +dx+dy"),
        /*   9 */ new MultipleRelativeMoveCommand(9, "Multiple Relative Move [+dx+y]*+0+0"),
        /*  10 */ new OctantArcCommand(10, "Octant Arc +radius+octantDescr"),
        /*  11 */ new FractionalArcCommand(11, "Fractional Arc +startOffset+endOffset+radiusHigh+radiusLow+octantDescr"),
        /*  12 */ new SingleBulgeArcCommand(12, "Single Bulge Arx +dx+dy+bulge"),
        /*  13 */ new MultipleBulgeArcsCommand(13, "Multiple Bulge Arcs [+dx+dy+bulge]*+0+0"),
        /*  14 */ new VerticalModeCommand(14, "Process Next Command only in Vertical Mode"),
        /*  15 */ new UndefinedCommand(15, "Undefined"),
    };

    /**
     * Even entries are axis or diagonal unit steps, and odd entries have one half component. For
     * example, byte 0x23 means length 2 in direction 3, a move of (1.0, 2.0).
     */
    private static final Point2D DIRECTIONS[] = new Point2D[]
    {
        // direction vectors for codes from 16 on: the low nibble selects
        // the direction, the high nibble is the length
        /*0*/
        new Point(1, 0),
        /*1*/
        new Point2D.Double(1.0, 0.5),
        /*2*/
        new Point(1, 1),
        /*3*/
        new Point2D.Double(0.5, 1.0),
        /*4*/
        new Point(0, 1),
        /*5*/
        new Point2D.Double(-0.5, 1.0),
        /*6*/
        new Point(-1, 1),
        /*7*/
        new Point2D.Double(-1.0, 0.5),
        /*8*/
        new Point(-1, 0),
        /*9*/
        new Point2D.Double(-1.0, -0.5),
        /*10*/
        new Point(-1, -1),
        /*11*/
        new Point2D.Double(-0.5, -1.0),
        /*12*/
        new Point(0, -1),
        /*13*/
        new Point2D.Double(0.5, -1.0),
        /*14*/
        new Point(1, -1),
        /*15*/
        new Point2D.Double(1.0, -0.5),
    };

    private final ShapeContext font;
    private final int          code;
    private final char         character;
    private final String       shapeName;
    private final byte         commandBytes[];

    /**
     * Index 0 caches the normal-mode shape and index 1 the entity-mode shape; each is built on
     * first request.
     */
    private final Shape        shapes[] = new Shape[2];

    /**
     * End positions of the builders that produced the matching cached shapes.
     */
    private final Point2D      locations[] = new Point2D[2];

    /**
     * True while draw() runs on this shape. A nested draw of the same shape, reached through
     * sub-shape references, throws instead of recursing forever.
     */
    private boolean            drawing;


    public ShxShape(final ShapeContext font, final int code, final char character, final String shapeName, final byte commandBytes[])
    {
        this.font         = font;
        this.code         = code;
        this.character    = character;
        this.shapeName    = shapeName;
        this.commandBytes = commandBytes;
    }


    final void draw(final PathBuilder builder)
    {
        if (drawing)
        {
            throw new RuntimeException("Recursive sub shape reference in SHX shape!");
        }
        drawing = true;
        try
        {
            drawCommands(builder);
        }
        finally
        {
            // Reset in finally so that a failing draw does not leave the shape marked as drawing.
            drawing = false;
        }
    }


    private void drawCommands(final PathBuilder builder)
    {
        // all control variables are housed in builder,
        // so we don't have to mess with them here

        int pos;

        // pos advances by each command's returned length, so a wrong length would make every later
        // byte be misread as a command.
        for (pos = 0; pos < commandBytes.length; )
        {
            if (Debug.isMessageEnabled())
            {
                Debug.message("pos=" + pos);
            }

            // Read unsigned so that bytes 128-255 reach the vector branch instead of becoming
            // negative indices.
            final int cmdb = ShapeContext.unsignedByte(commandBytes[pos]);

            if (cmdb < COMMANDS.length)
            {
                final ShxCommand cmd = COMMANDS[cmdb];

                if (Debug.isMessageEnabled())
                {
                    Debug.message("cmd = " + cmd);
                }

                // Code 0 flushes the builder's polyline and ends the shape. Bytes that run out
                // without a 0 leave the loop without this flush.
                if (cmd == null)
                {
                    builder.flushPolyline();
                    return;
                }

                // with a path draw directly into it,
                // otherwise use the block building variant

                if (builder.path != null)
                {
                    // call execute() of corresponding shape command
                    pos += cmd.execute(builder, commandBytes, pos);
                }
                else
                {
                    // Without a path the builder is building a block, so commands use advance();
                    // for sub shapes this emits INSERT entities.
                    pos += cmd.advance(builder, commandBytes, pos);
                }
            }
            else
            {
                // high nibble = length of vector, low nibble = direction
                final int len  = (cmdb >> 4) & 0x0f;
                // Bytes from 16 upward always have a length of at least 1. For example, 0xC8 moves
                // 12 units in direction 8, giving (-12, 0).
                final Point2D dir = DIRECTIONS[cmdb & 0x0f];

                if (Debug.isMessageEnabled()) Debug.message("MOVE " + len * dir.getX() + "," + len * dir.getY());

                // When takeFlag() is false the move is skipped, but the byte is still consumed.
                if (builder.takeFlag())
                {
                    builder.lineRelative(len * dir.getX(), len * dir.getY());
                }
                pos++;
            }
        }
    }


    /**
     * Draws with a fresh builder only on the first call for each mode and returns the cached Shape
     * afterwards. startPoint, if given, receives that drawing's end position.
     */
    public final Shape getShape(final boolean entityMode, final Point2D startPoint)
    {
        final int selector = entityMode ? 1 : 0;

        if (shapes[selector] == null)
        {
            PathBuilder builder = new PathBuilder(font, entityMode);

            draw(builder);

            shapes[selector] = builder.path;
            locations[selector] = builder.position;
        }

        if (startPoint != null)
        {
            startPoint.setLocation(locations[selector]);
        }

        return shapes[selector];
    }


    /**
     * size falls back to getAltSize() when getSize() is 0. Both numbers and the transform are
     * scaled by 1/size, so size 8 turns an end x of 6 into 0.75.
     */
    public final CharShape toCharShape()
    {
        float size;

        if ((size = font.getSize()) == 0)
        {
            size = font.getAltSize();
        }

        // For unbounded fonts, the second number is the Y of the entity-mode end point and the
        // first is the X of the normal-mode end point. by must be read before getShape(false, pt)
        // overwrites pt.
        if (!font.isBounded())
        {
            final Shape    shape;
            final Point2D  pt = new Point2D.Double();

            // the entity mode shape is only needed for its end point
            getShape(true, pt);

            final float by = (float) pt.getY();

            shape = getShape(false, pt);

            final float bx = (float) pt.getX();

            return new DxfCharShape(character,
                bx / size, by / size,
                shape,
                AffineTransform.getScaleInstance(1/size, 1/size));
        }
        else
        {
            // For bounded fonts, the first number is the right edge of the shape's bounds (x plus
            // width) and the second is getAltSize().
            final Shape shape = getShape(false, null);
            final Rectangle2D r;

            final float advance = font.getAltSize();
            final double  w = (r = shape.getBounds2D()).getX() + r.getWidth();

            return new DxfCharShape(character,
                    w / size, advance / size,
                    shape,
                    AffineTransform.getScaleInstance(1/size, 1/size));
        }
    }


    /**
     * Builds a new block on every call, unlike getShape(). startPoint receives the builder's end
     * position after drawing.
     */
    public final DxfBLOCK toBlock(final String blockName, final DxfLAYER layer, final boolean entityMode, final Point2D startPoint)
    {
        final PathBuilder builder = new PathBuilder(layer, blockName, code, font, entityMode);

        draw(builder);

        if (startPoint != null)
        {
            startPoint.setLocation(builder.position);
        }

        return builder.block;
    }
}

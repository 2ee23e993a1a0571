/*
 * Handles shape command 7, which references another shape of the same context by code. The command
 * has three byte layouts: a two-byte code for big fonts, a one-byte code when byte 1 is non-zero,
 * and otherwise an extended form with a two-byte code plus offset and scale bytes. execute() runs
 * when the builder has a path and merges the sub shape's geometry. advance() runs when blocks are
 * built; it emits a DxfINSERT for the sub shape's block and also appends the sub shape's geometry
 * drawn in a separate builder. Both methods return the command's length, so the caller stays
 * aligned with the byte stream.
 */
package unnamed;

import de.torrino.dxf.file.DxfINSERT;
import de.torrino.util.debug.Debug;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

final class DrawSubShapeCommand extends ShxCommand
{
    DrawSubShapeCommand(final int code, final String description)
    {
        super(7, description);
    }


    /**
     * Used only while a path is being built. The sub shape is either drawn inline into this
     * builder, continuing from its position and scale, or fetched as a separate Shape and added at
     * the end.
     */
    @Override
    public final int execute(final PathBuilder builder, final byte[] byteArray, final int pos)
    {
        // layout of command 7:
        //   big font type: bytes 1-2 = number of shape to insert
        //   byte 1 != 0:   byte 1 = number of shape to insert
        //   otherwise:     bytes 2-3 = number of shape to insert,
        //                  bytes 4-5 = offset x,y, bytes 6-7 = scale x,y

        Shape subShape = null;
        final Point2D.Double offset = new Point2D.Double();

        final int subCode;
        final ShxShape subShapeData;
        final int n;

        final ShapeContext context = builder.context;

        // In the big-font form the code is two bytes, high byte first, so bytes 0x12, 0x34 give
        // code 0x1234. The shape is drawn inline and the command uses three bytes.
        if (context.getType() == ShapeContext.TYPE_BIG_FONT)
        {
            subCode = ShapeContext.unsignedByte(byteArray[pos + 1]) << 8 |
                      ShapeContext.unsignedByte(byteArray[pos + 2]);

            // An unknown code draws nothing, but the command's length is still returned so parsing
            // continues with the next command.
            if ((subShapeData = context.findShape((char) subCode)) != null)
            {
                if (builder.takeFlag())
                {
                    if (Debug.isMessageEnabled())
                    {
                        Debug.message("====== <Subshape " + ((char) subCode) + "> ======");
                    }

                    subShapeData.draw(builder);

                    if (Debug.isMessageEnabled())
                    {
                        Debug.message("====== </Subshape " + ((char) subCode) + "> ======");
                    }
                }
            }

            // needs only 3 bytes for command!
            n = 3;
        }
        else if (byteArray[pos + 1] != 0)
        {
            // In the short form the code is the single byte 1 and the command uses two bytes.
            subCode = ShapeContext.unsignedByte(byteArray[pos + 1]);

            if ((subShapeData = context.findShape((char) subCode)) != null)
            {
                if (builder.takeFlag())
                {
                    if (Debug.isMessageEnabled())
                    {
                        Debug.message("====== <Subshape " + ((char) subCode) + "> ======");
                    }

                    // For TYPE_SHAPE contexts the sub shape comes from getShape(), which is built
                    // once by its own builder and cached. Other types draw inline, continuing the
                    // current pen position.
                    if (context.getType() == ShapeContext.TYPE_SHAPE)
                    {
                        subShape = subShapeData.getShape(builder.entityMode, null);
                    }
                    else
                    {
                        subShapeData.draw(builder);
                    }

                    if (Debug.isMessageEnabled())
                    {
                        Debug.message("====== </Subshape " + ((char) subCode) + "> ======");
                    }
                }
            }

            n = 2;
        }
        else
        {
            // In the extended form byte 1 is 0 and the code is in bytes 2-3, high byte first. The
            // whole command takes eight bytes.
            subCode = ShapeContext.unsignedByte(byteArray[pos + 2]) << 8 |
                      ShapeContext.unsignedByte(byteArray[pos + 3]);

            if ((subShapeData = context.findShape((char) subCode)) != null)
            {
                if (Debug.isMessageEnabled())
                {
                    Debug.message("====== <Subshape " + ((char) subCode) + "> ======");
                }

                Shape subShapeInContext = subShapeData.getShape(builder.entityMode, null);

                if (Debug.isMessageEnabled())
                {
                    Debug.message("====== </Subshape " + ((char) subCode) + "> ======");
                }

                // bytes 6 and 7 give the scale, bytes 4 and 5 the offset
                double scaX = ((double) ShapeContext.unsignedByte(byteArray[pos + 6])) / context.getWidthFactor();
                double scaY = ((double) ShapeContext.unsignedByte(byteArray[pos + 7])) / context.getAltSize();
                double trX  = ShapeContext.unsignedByte(byteArray[pos + 4]);
                double trY  = ShapeContext.unsignedByte(byteArray[pos + 5]);
                // The six-argument AffineTransform constructor takes m00, m10, m01, m11, m02, m12,
                // so the scales sit on the diagonal and bytes 4 and 5 are the translation. For
                // example, bytes 4-7 = 2, 3, 6, 6 with a width factor and alt size of 6 give scale
                // 1, 1 shifted by (2, 3).
                AffineTransform scaledShape = new AffineTransform(scaX, 0.0, 0.0, scaY, trX, trY);
                PathIterator pi = subShapeInContext.getPathIterator(scaledShape);
                GeneralPath subShapePath = new GeneralPath(pi.getWindingRule());

                // The iterator applies the transform while copying, so the cached sub shape itself
                // stays unchanged. Passing false keeps the copy's first segment a moveTo rather
                // than joining it to earlier geometry.
                subShapePath.append(pi, false);

                subShape = subShapePath;
            }

            n = 8;
        }

        // subShape is set only in the TYPE_SHAPE short form and in the extended form. The inline
        // draws have already written into the builder and leave it null.
        if (builder.takeFlag() && subShape != null)
        {
            builder.addShape(subShape, offset);
        }

        return n;
    }


    /**
     * Block-building variant. Short forms keep builder.scale and no offset. The extended form uses
     * its own scale and offset bytes, but only when the referenced shape exists.
     */
    @Override
    public final int advance(final PathBuilder builder, final byte[] byteArray, final int pos)
    {
        // layout of command 7: see execute()

        int subCode = 0;
        double scaX = builder.scale, scaY = builder.scale, trX = 0, trY = 0;
        boolean scale = true;

        int n;

        final ShapeContext context = builder.context;

        if (context.getType() == ShapeContext.TYPE_BIG_FONT)
        {
            subCode = ShapeContext.unsignedByte(byteArray[pos + 1]) << 8 | ShapeContext.unsignedByte(byteArray[pos + 2]);
            scale  = true;
            n = 3;
        }
        else if (byteArray[pos + 1] != 0)
        {
            subCode = ShapeContext.unsignedByte(byteArray[pos + 1]);
            scale  = true;
            n = 2;
        }
        else
        {
            subCode = ShapeContext.unsignedByte(byteArray[pos + 2]) << 8 | ShapeContext.unsignedByte(byteArray[pos + 3]);
            scale  = false;

            if (context.findShape((char) subCode) != null)
            {
                // bytes 6 and 7 give the scale, bytes 4 and 5 the offset
                scaX = ((double) ShapeContext.unsignedByte(byteArray[pos + 6])) / context.getWidthFactor();
                scaY = ((double) ShapeContext.unsignedByte(byteArray[pos + 7])) / context.getAltSize();
                trX  = ShapeContext.unsignedByte(byteArray[pos + 4]);
                trY  = ShapeContext.unsignedByte(byteArray[pos + 5]);
            }

            n = 8;
        }

        final ShxShape shape;

        // If the code is not found, no INSERT is created, but n is still returned. shape.draw()
        // throws if the sub shape leads back to a shape that is currently being drawn.
        if (builder.takeFlag() && (subCode >= 0) && (shape = context.findShape((char) subCode)) != null && builder.takeFlag())
        {
            if (Debug.isMessageEnabled())
            {
                Debug.message("====== <Subshape " + subCode + "> ======");
            }

            // insert referencing the block of the sub shape
            final DxfINSERT insert = new DxfINSERT();
            insert.setLayer(builder.layer);
            // The referenced block name is the builder's block name with the decimal code
            // appended, so "F" + 65 gives "F65".
            insert.setBlockName(builder.blockName + subCode);
            // The insertion point is the current position plus the offset bytes, with z fixed at
            // 0.
            insert.setInsertionPoint(new Point3D(builder.position.getX() + trX, builder.position.getY() + trY, 0.0));
            insert.scaleX = scaX;
            insert.scaleY = scaY;

            builder.addEntity(insert);

            // draw the sub shape into its own builder and append it
            final PathBuilder cur = new PathBuilder(builder.context, builder.entityMode);

            // The sub shape is drawn by a fresh two-argument builder, so it starts from that
            // builder's own state rather than from the current position. appendPath then places it
            // at builder.position with builder.scale. The last argument is true for the short
            // forms and false for the extended form.
            shape.draw(cur);

            builder.appendPath(cur, builder.scale, builder.scale, builder.position.getX(), builder.position.getY(), scale);

            if (Debug.isMessageEnabled())
            {
                Debug.message("====== </Subshape " + subCode + "> ======");
            }
        }

        return n;
    }
}

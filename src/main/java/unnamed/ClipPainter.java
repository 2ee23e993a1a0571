package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * A drawer which clips its geometry against a fixed rectangle itself and only passes
 * visible geometry on to the wrapped graphics. It counts drawn and skipped calls.
 */
public final class ClipPainter extends Graphics2DDrawer {
    private final Rectangle clipBounds;
    /**
     * These buffers are reused for the transformed vertices. They start at 1024 entries and only
     * ever grow.
     */
    private int[] xPoints = new int[1024];
    private int[] yPoints = new int[1024];
    /**
     * This holds the two ends of the last segment, so drawSegment allocates no array.
     */
    private DxfPoint2D[] pathBuffer = new DxfPoint2D[2];
    private ShapeBuilder path = ShapeBuilderFactory.create(0);

    /**
     * Number of draw calls which were painted.
     */
    public int drawnCount;

    /**
     * Number of draw calls which were not painted because they were outside the clip.
     */
    private int skippedCount;

    /**
     * Only every <code>skipInterval</code>-th draw call is handled, the others are ignored.
     */
    public int skipInterval = 1;

    /** Whether filled white shapes get a black outline (so they show on a white background). */
    public boolean outlined;

    /**
     * Counts the draw calls, compared against <code>skipInterval</code>.
     */
    private int callCount;

    /**
     * Constructs ClipPainter from a Graphics2D object and a rectangle.
     *
     * @param aGraphics   the graphics to draw to.
     * @param clip        the clipping rectangle. It will be copied.
     * @param lineQuality rendering quality.
     * @param isAa        whether we should anti-alias this painter or not.
     */
    private ClipPainter(final Graphics2D aGraphics, final Rectangle clip, final RenderQuality lineQuality, final boolean isAa) {
        super(aGraphics, lineQuality, isAa);
        // The rectangle is copied, so later changes to clip do not move the bounds used for
        // culling. The graphics clip is set as well.
        clipBounds = new Rectangle(clip);
        graphics.setClip(clip);
    }

    /**
     * Uses QUALITY_STANDARD as the line quality.
     */
    public ClipPainter(final Graphics2D aGraphics, final Rectangle clip, final boolean isAa) {
        this(aGraphics, clip, QUALITY_STANDARD, isAa);
    }

    /**
     * Draws a segment.
     *
     * @param start       Segment start coordinates.
     * @param end         Segment end coordinates.
     * @param xform       transform applied to the given points.
     * @param strokeColor Color to draw in.
     */
    public final void drawSegment(final DxfPoint2D start, final DxfPoint2D end, final Transform2D xform, final Color strokeColor) {
        pathBuffer[0] = start;
        pathBuffer[1] = end;
        drawPolyline(pathBuffer, 2, xform, strokeColor, LineStyle.DRAW_OPEN);
    }

    /**
     * Draws a polyline, if it is visible in the clip.
     *
     * @param vertices    polyline vertices that we have to paint.
     * @param vCount      this number of vertices will be taken.
     * @param xform       transform applied to the given points.
     * @param strokeColor Color to draw in.
     * @param type        whether we create a closed polygon or not.
     */
    public final void drawPolyline(final DxfPoint2D[] vertices, final int vCount, final Transform2D xform, final Color strokeColor, final LineStyle type) {
        // The counter rises on every call, handled or not, so with skipInterval 3 only calls 0, 3,
        // 6 and so on are handled. A skipInterval of 0 throws ArithmeticException. Calls dropped
        // here count neither as drawn nor as skipped.
        if ((callCount++ % skipInterval) != 0) return;
        int count = vCount;
        // Only a non-open style with at least three vertices is closed, so two points are always
        // drawn open.
        final boolean close = (type != LineStyle.DRAW_OPEN) && (vCount > 2);
        if (close) ++count;
        if (count > xPoints.length) {
            // grow to at least double size, so that large vertex sets do not reallocate each time.
            final int arrayLength = (count >= 2 * xPoints.length) ? count : 2 * xPoints.length;
            xPoints = new int[arrayLength];
            yPoints = new int[arrayLength];
        }
        // Only vCount points are transformed. The closing point is copied afterwards, which is why
        // the size check above counts its extra slot.
        xform.transformVerticesToInts(vertices, xPoints, yPoints, vCount);
        if (close) {
            // repeat the first point at the end to close the polygon.
            xPoints[vCount] = xPoints[0];
            yPoints[vCount] = yPoints[0];
        }
        graphics.setColor(strokeColor);

        // Drawn and skipped calls are counted from the clipper's result.
        if (PolygonClipper.clipPolygon(graphics, xPoints, yPoints, count, clipBounds)) {
            ++drawnCount;
        } else ++skippedCount;
    }

    /**
     * Draws or fills a shape, if it is visible in the clip.
     *
     * @param shape       Shape to paint.
     * @param xform       transform applied to the given shape.
     * @param strokeColor Color to draw in.
     * @param fillShape   whether we should fill the shape.
     */
    public final void drawShape(final Shape shape, final Transform2D xform, final Color strokeColor, final boolean fillShape) {
        if ((callCount++ % skipInterval) != 0) return;

        // transform the shape into the reusable path.
        final AffineTransform affine = xform.toAffineTransform();
        // The path is reset first so that nothing of the previous shape stays in the shared path.
        path.reset();
        path.append(shape, false);
        path.transform(affine);

        final Rectangle2D bounds = path.getBounds2D();

        // visible if the path is not empty and either its bounds have an area and meet the clip,
        // or the path itself meets the clip.
        if (!path.isEmpty() && (bounds.getWidth() != 0.0 && bounds.getHeight() != 0.0 && bounds.intersects(clipBounds) || path.intersects(clipBounds))) {
            graphics.setColor(strokeColor);
            if (fillShape) graphics.fill(path);
            else graphics.draw(path);
            if (fillShape && outlined && Color.white.equals(strokeColor)) {
                graphics.setColor(Color.black);
                graphics.draw(path);
            }
            ++drawnCount;
        } else {
            ++skippedCount;
        }
    }

    /**
     * Checks whether a transformed bounding box lies outside the clip.
     *
     * @param transform   transformation to perform on the given <code>boundingBox</code>.
     * @param boundingBox the non-transformed boundingBox.
     * @return <code>true</code> if the bounding box is not visible, <code>false</code> otherwise.
     */
    public final boolean isCulled(final Transform2D transform, final BoundingBox boundingBox) {
        // True means the box lies outside the clip. The counters are not touched.
        return !ShapeBuilderFactory.intersects(clipBounds, transform, boundingBox);
    }
}

package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Panel for preview drawings.
 */
public final class PreviewPanel extends JComponent
        implements LayerListener, Refreshable,
        MouseListener, MouseMotionListener {
    //
    // class variables
    //

    /**
     * Default color painted over the drawing outside the visible area.
     */
    private static final Color backgroundColor =
            new Color(0x80, 0x80, 0x80, 0x80);

    /**
     * Default outline color.
     */
    private static final Color whiteColor = Color.white;

    /**
     * Default fill color.
     */
    private static final Color blackColor = Color.black;

    /**
     * Mouse wheel listener.
     */
    private WheelZoomListener mouseWheelHandler;

    //
    // member variables
    //

    /**
     * Transform from drawing to preview coordinates.
     */
    private Transform2D transform;

    /**
     * Color painted over the drawing outside the visible area.
     */
    private Color background;

    /**
     * Color for the outline of the visible area.
     */
    private Color outlineColor;

    /**
     * Color filled behind the drawing.
     */
    private Color fillColor;

    /**
     * Highlight color for the drawing, or {@code null}.
     */
    private Color highlightColor;

    /**
     * Rendered drawing with the background color painted over it.
     */
    private BufferedImage buffer;

    /**
     * Rendered drawing.
     */
    private BufferedImage renderedBuffer;

    /**
     * The viewer interface.
     */
    private ModelViewController context;

    /**
     * Listen to layer changes.
     */
    private LayerModel project;

    /**
     * Create a preview panel.
     *
     * @param source view listener registry
     * @param model  layer model listener registry
     */
    public PreviewPanel(ModelViewController source, LayerModel model) {
        super();

        this.background = backgroundColor;
        this.outlineColor = whiteColor;
        this.fillColor = blackColor;
        this.highlightColor = null;
        setOpaque(true);
        setMinimumSize(new Dimension(100, 100));
        setPreferredSize(new Dimension(128, 128));
        context = source;
        project = model;
        // The buffers match the component size, so every resize must drop them.
        addComponentListener(new ResizeListener(this));
    }

    /**
     * Set the color painted over the drawing outside the visible area.
     * @param c the color to paint with
     */
    public final void setBackgroundColor(Color c) {
        // c must not be null. An equal color skips the rebuild.
        if (!c.equals(background)) {
            background = c;
            invalidateBuffers();
        }
    }

    /**
     * Set the color of the outline of the visible area.
     * @param c the color to paint with
     */
    public final void setOutlineColor(Color c) {
        // The outline is drawn over the cached buffers, so a repaint is enough.
        if (!c.equals(outlineColor)) {
            outlineColor = c;
            repaint();
        }
    }

    /**
     * Set the fill color behind the drawing.
     * @param fill the color to paint with
     */
    public final void setFillColor(Color fill) {
        // The fill is baked into renderedBuffer, so both buffers must be rebuilt.
        if (!fill.equals(fillColor)) {
            fillColor = fill;
            invalidateBuffers();
        }
    }

    /**
     * Set the highlight color of the drawing.
     * @param highlight the color to paint with, or {@code null}
     */
    public final void setHighlightColor(Color highlight) {
        // Null-safe comparison. A null value switches highlighting off.
        if (null != highlight ? !highlight.equals(highlightColor)
                : highlightColor != null) {
            highlightColor = highlight;
            invalidateBuffers();
        }
    }

    /**
     * Adds secondary component listeners if the component is embedded in a
     * view hierarchy.
     */
    public final void addNotify() {
        super.addNotify();

        // register listeners
        context.addSelectionListener(this);
        // Listeners are registered here and removed in removeNotify. While the panel is out of the
        // hierarchy, neither context nor project refers to it. Keep both lists matching.
        project.addListener(this);
        addMouseListener(this);
        addMouseMotionListener(this);

        // create handler
        mouseWheelHandler = new WheelZoomListener(context, false);
        // The wheel direction follows the snapping flag as it is at the time the panel is shown.
        mouseWheelHandler.setInverted(context.isSnapping());
        addMouseWheelListener(mouseWheelHandler);
    }

    /**
     * Removes secondary component listeners when removing the component from
     * the view hierarchy.
     */
    public final void removeNotify() {
        // Removal runs in the reverse order of addNotify, with super last.
        removeMouseListener(this);
        removeMouseMotionListener(this);
        removeMouseWheelListener(mouseWheelHandler);
        mouseWheelHandler = null;

        project.removeListener(this);
        context.removeSelectionListener(this);
        super.removeNotify();
    }

    /**
     * Drops the rendering buffers and schedules a repaint.
     */
    final void invalidateBuffers() {
        // The buffers are changed only on the Swing thread. Other threads post a task that calls
        // back here on that thread.
        if (SwingUtilities.isEventDispatchThread()) {
            buffer = null;
            renderedBuffer = null;
            repaint();
        } else {
            SwingUtilities.invokeLater(new RepaintTask(this));
        }
    }

    /**
     * Rebuilds the preview on a layer change.
     */
    public final void onLayerChanged(DxfLAYER layer, boolean added) {
        invalidateBuffers();
    }

    /**
     * Handle the layer change event.
     *
     * @param e the layer model
     */
    public final void onLayerSelected(LayerModel e) {
        invalidateBuffers();
    }

    /**
     * Repaints the preview.
     */
    public final void refresh() {
        repaint();
    }

    /**
     * Render the current contents to the buffer via the graphics engine.
     */
    protected final void paintComponent(Graphics g) {
        // rebuild backing store as needed
        if (renderedBuffer == null) {
            final int w = getWidth();
            final int h = getHeight();

            renderedBuffer = AppParameters.createBuffer(w, h);
            buffer = AppParameters.createBuffer(w, h);

            // render drawing to background
            final Graphics2D b = renderedBuffer.createGraphics();

            // The fill goes down first, so areas the drawing does not cover show the fill color.
            b.setColor(fillColor);
            b.fillRect(0, 0, w, h);
            b.setClip(0, 0, w, h);

            // compute center to fit
            final BoundingBox bbox;

            // fit to full drawing extent
            bbox = context.getContent().getBoundingBox();

            // Without a valid box, transform stays null. The buffers then show only the fill, no
            // view outline is drawn, and moveTo does nothing.
            if (bbox != null && bbox.isValid()) {
                final Vector3D center = bbox.getCenter();
                final Direction3D size = bbox.getMax().sumAsVector(bbox.getMin());
                // This leaves a margin of 2 pixels on each side. For example, w = 128 and a
                // drawing 1000 wide give xs = 124 / 1000 = 0.124.
                final int wb = w - 4;
                final int hb = h - 4;
                // A zero extent, or no room left after the margin, gives MAX_VALUE, so the other
                // axis sets the factor.
                final double xs = (size.x > 0.0 && wb > 0 ? wb / size.x : Double.MAX_VALUE);
                final double ys = (size.y > 0.0 && hb > 0 ? hb / size.y : Double.MAX_VALUE);
                final double factor = Math.min(xs, ys);

                // The steps are: move the drawing center to the origin, scale with y flipped, then
                // move to the panel center. For example, center (50, 20), factor 2 and a 128x128
                // panel map (50, 20) to (64, 64).
                transform = TransformFactory.translation(-center.x, -center.y);

                transform = TransformFactory.scale(factor, -factor).concatenate(transform);

                transform = TransformFactory.translation(0.5 * w, 0.5 * h).concatenate(transform);

                // PaletteTarget is told whether the fill brightness is above 0.5.
                DrawTarget dt = new PaletteTarget(AppParameters.luminance(fillColor) > 0.5F);

                if (highlightColor != null) {
                    dt = new DrawContext(dt, highlightColor);
                }

                context.getContent().draw(dt, b, transform);
            } else {
                transform = null;
            }


            // paint background plus render frame
            final Graphics2D bb = buffer.createGraphics();

            // A copy with the translucent background color over it gives the dimmed image shown
            // outside the visible area.
            bb.drawImage(renderedBuffer, 0, 0, this);
            bb.setColor(background);
            bb.fillRect(0, 0, w, h);
        }

        // paint cached rendering to graphics context
        if (renderedBuffer == null) {
            g.setColor(fillColor);
            g.fillRect(0, 0, getWidth(), getHeight());
        } else {
            // The clip goes on a copy, so g stays unclipped for the outline drawn below.
            final Graphics2D g2 = (Graphics2D) g.create();

            g.drawImage(buffer, 0, 0, this);

            if (transform != null) {
                // paint view limiting clip
                final GeneralPath clip = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
                Transform2D simple;
                Transform2D inverse;

                // The inverted view transform maps view pixels to drawing coordinates, and
                // transform then maps them into the preview. Without an invertible view transform,
                // no bright area or outline is drawn.
                if ((simple = context.getViewTransform()) != null &&
                        (inverse = simple.invert()) != null) {
                    inverse = transform.concatenate(inverse);
                    final Rectangle view = new Rectangle(context.getViewSize());
                    clip.append(view.getPathIterator(inverse.toAffineTransform()), false);
                    g2.setClip(clip);
                    // The undimmed rendering is drawn only inside the visible area, so that area
                    // shows bright.
                    g2.drawImage(renderedBuffer, 0, 0, this);

                    // paint view outline with outline color
                    g.setColor(outlineColor);
                    ((Graphics2D) g).draw(clip);
                }
            }
            g2.dispose();
        }
    }

    /**
     * Ignore mouse click and do nothing.
     *
     * @param e the mouse event to ignore
     */
    public final void mouseClicked(MouseEvent e) {
        // do nothing
    }

    /**
     * Ignore mouse entry and do nothing.
     *
     * @param e the mouse event to ignore
     */
    public final void mouseEntered(MouseEvent e) {
        // do nothing
    }

    /**
     * Ignore exit.
     *
     * @param e the mouse event to ignore
     */
    public final void mouseExited(MouseEvent e) {
        // do nothing
    }

    /**
     * Moves the view center to the pressed point.
     *
     * @param e the mouse press event
     */
    public final void mousePressed(MouseEvent e) {
        // Press and drag move the view without finishing. Only release passes true.
        moveTo(e.getPoint(), false);
    }

    /**
     * Moves the view center to the released point and finishes the move.
     *
     * @param e the mouse release event
     */
    public final void mouseReleased(MouseEvent e) {
        moveTo(e.getPoint(), true);
    }

    /**
     * Handle dragging in the preview area.
     *
     * @param e the drag event
     */
    public final void mouseDragged(MouseEvent e) {
        moveTo(e.getPoint(), false);
    }

    /**
     * Ignore mouse move event and do nothing.
     *
     * @param e the mouse move event
     */
    public final void mouseMoved(MouseEvent e) {
        // do nothing
    }

    /**
     * Moves the view so that its center lies at the given preview point.
     *
     * @param target point in preview coordinates
     * @param fixed  whether the move is finished
     */
    private void moveTo(Point target, boolean fixed) {
        final Transform2D inverse;

        // Does nothing until paintComponent has fitted a transform.
        if (transform != null && (inverse = transform.invert()) != null) {

            inverse.concatenate(transform);

            // compute world coordinates for the view
            DxfPoint2D vertex = new DxfPoint2D(target.x, target.y);

            // The preview point is mapped to drawing coordinates, then to view pixels. The shift
            // below puts that point at the view center. For example, in an 800x600 view, a point
            // at (500, 300) gives moveBy(-100, 0).
            vertex = inverse.transformVertex(vertex);

            // compute logical points in original view
            vertex = context.getViewTransform().transformVertex(vertex);

            // compute shift
            context.moveBy(-(int) Math.round(
                vertex.x - 0.5 * context.getViewSize().width),
                    -(int) Math.round(vertex.y - 0.5 * context.getViewSize().height),
                    fixed);
        }
    }

} // end class
/* end of file */

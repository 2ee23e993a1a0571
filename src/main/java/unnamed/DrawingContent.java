package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * The content of a 2D view: its drawings (one EntityDrawer each), drawn in the view transformation
 * of its mode's controller into the canvas the subclass makes. The drawings are the presets of the
 * view.
 */
public abstract class DrawingContent extends DrawingView {
    protected final DrawMode drawMode;
    private final List drawers = new ArrayList();
    private final Presets presets = new Presets();
    private final List patternListeners = new ArrayList();
    private Component canvas;
    /** The last drawing, shown again while nothing changed. */
    private BufferedImage cache;
    private long baseTime;

    public DrawingContent(DrawMode owner) {
        drawMode = owner;
    }

    /** @return the component the content is painted in */
    protected abstract Component createCanvas();

    /** @return whether a fitted drawing keeps its aspect ratio (else it is stretched to the page) */
    public boolean isKeepAspect() {
        return true;
    }

    /** @return how the drawing is reduced while the view moves */
    public ReduceMode getReduceMode() {
        return RenderSettings.DEFAULT_REDUCE_MODE;
    }

    /** Shows a drawing (<code>null</code>: none) in the first view of it. */
    public void onEvent(RendererBase drawing) {
        reset();
        if (drawing != null) addDrawer(new EntityDrawer(drawing, drawMode, null));
        drawMode.getController().resetView();
    }

    /** Drops the drawings. */
    public final void reset() {
        drawers.clear();
        presets.removeAllElements();
        changed();
    }

    public final void addDrawer(EntityDrawer drawer) {
        drawers.add(drawer);
        presets.addElement(drawer);
        changed();
    }

    private void changed() {
        refresh();
        for (Iterator i = new ArrayList(patternListeners).iterator(); i.hasNext(); ) ((PatternListener) i.next()).onChanged();
    }

    /** @return the presets of the view: its drawings */
    public final PatternModel getPresets() {
        return presets;
    }

    /** The presets of the view: the drawings (EntityDrawer); applying one fits it into the view. */
    private final class Presets extends DefaultComboBoxModel implements PatternModel {
        /** Shows the selected drawing again, fitted into the view. */
        public void clear() {
            final EntityDrawer drawer = (EntityDrawer) getSelectedItem();
            if (drawer != null) ((ViewComponent) drawMode.getController()).fitTo(drawer.getRecorder());
        }

        public ComboBoxModel getModel() {
            return this;
        }

        /** Selects a drawing and shows it fitted. */
        public void addPattern(NamedPattern pattern) {
            setSelectedItem(pattern);
            clear();
            for (Iterator i = new ArrayList(patternListeners).iterator(); i.hasNext(); ) ((PatternListener) i.next()).onPatternSelected(pattern);
        }

        public NamedPattern getSelected() {
            return (NamedPattern) getSelectedItem();
        }

        public NamedPattern[] getPatterns() {
            return (NamedPattern[]) drawers.toArray(new NamedPattern[drawers.size()]);
        }

        public void addListener(PatternListener l) {
            if (!patternListeners.contains(l)) patternListeners.add(l);
        }

        public void removeListener(PatternListener l) {
            patternListeners.remove(l);
        }
    }

    /** @return the transformation that fits a world box into width x height (y up), keeping its aspect or stretched */
    static Transform2D fit(BoundingBox box, double width, double height, boolean keepAspect) {
        final double w = box.max.x - box.min.x, h = box.max.y - box.min.y;
        double sx = w > 0 ? width / w : 1, sy = h > 0 ? height / h : 1;
        if (keepAspect) sx = sy = Math.min(sx, sy);
        return TransformFactory.translation((width - sx * w) / 2, (height + sy * h) / 2)
            .concatenate(TransformFactory.scale(sx, -sy)).concatenate(TransformFactory.translation(-box.min.x, -box.min.y));
    }

    /** @return the world extents of the drawings */
    public final BoundingBox getBoundingBox() {
        final BoundsAccumulator box = new BoundsAccumulator();
        for (Iterator i = drawers.iterator(); i.hasNext(); ) box.addBounds(((EntityDrawer) i.next()).getRecorder());
        return box;
    }

    /** Draws the drawings into g, world to g's coordinates by t. */
    public final void draw(DrawTarget target, Graphics2D g, Transform2D t) {
        for (Iterator i = drawers.iterator(); i.hasNext(); ) ((EntityDrawer) i.next()).drawToGraphics(target, g, t, false, null);
    }

    /** Draws the drawings onto a drawable, world to its coordinates by t. */
    public final void draw(DrawTarget target, Drawable drawable, Transform2D t, ProgressShower progress) {
        for (Iterator i = drawers.iterator(); i.hasNext(); ) ((EntityDrawer) i.next()).draw(target, drawable, t, progress);
    }

    /** @return the results of the drawings that something drawn across a pixel area was picked in */
    public final DrawResult[] pickAt(Rectangle2D area, Transform2D view) {
        final List results = new ArrayList();
        for (Iterator i = drawers.iterator(); i.hasNext(); ) {
            final DrawResult r = ((EntityDrawer) i.next()).pickAt(area, drawMode, view);
            if (r != null) results.add(r);
        }
        return (DrawResult[]) results.toArray(new DrawResult[results.size()]);
    }

    /** Drops the last drawing and paints again. */
    public final void refresh() {
        cache = null;
        repaint();
    }

    public final BoundingBox getModel() {
        return getBoundingBox();
    }

    public final Component getComponent() {
        if (canvas == null) {
            canvas = createCanvas();
            canvas.setPreferredSize(new Dimension(400, 300));
        }
        return canvas;
    }

    public final void repaint() {
        if (canvas != null) canvas.repaint();
    }

    public final DrawTarget getRenderer() {
        return drawMode;
    }

    public final void render(DrawTarget target, Graphics2D g, Transform2D gt) {
        draw(target, g, gt);
    }

    public final Transform3D getView() {
        final Transform2D t = drawMode.getController().getViewTransform();
        return new Matrix3D(t.getScaleX(), t.getShearX(), 0, t.getTranslateX(), t.getShearY(), t.getScaleY(), 0, t.getTranslateY(), 0, 0, 1, 0);
    }

    public final Dimension getSize() {
        final Dimension d = getComponent().getSize();
        return d.width > 0 && d.height > 0 ? d : getComponent().getPreferredSize();
    }

    public final long getBaseTime() {
        return baseTime;
    }

    public final Image renderImage(Graphics g, Dimension d, boolean clipped, boolean diff) {
        final ModelViewController controller = drawMode.getController();
        if (cache != null && cache.getWidth() == d.width && cache.getHeight() == d.height && !controller.isAnimating())
            return cache;
        final long t = System.currentTimeMillis();
        final BufferedImage image = new BufferedImage(Math.max(1, d.width), Math.max(1, d.height), BufferedImage.TYPE_INT_RGB);
        final Graphics2D g2 = image.createGraphics();
        final Color bg = drawMode.getBackgroundColor();
        g2.setColor(bg != null ? bg : Color.BLACK);
        g2.fillRect(0, 0, d.width, d.height);
        g2.setClip(0, 0, d.width, d.height);
        final Transform2D view = controller.getViewTransform();
        final ReduceMode mode = getReduceMode();
        for (Iterator i = drawers.iterator(); i.hasNext(); ) {
            final EntityDrawer drawer = (EntityDrawer) i.next();
            // while the view moves: the first items only, or every second one
            if (!controller.isAnimating() || mode == ReduceMode.NO_REDUCE) drawer.drawToGraphics(drawMode, g2, view, false, null);
            else if (mode == ReduceMode.STATICALLY_REDUCED) drawer.drawReduced(drawMode, g2, view, drawMode.settings.getMaxCount(), false);
            else drawer.drawReduced(drawMode, g2, view, 2, true);
        }
        drawPainters(g2, d, clipped);
        g2.dispose();
        baseTime = System.currentTimeMillis() - t;
        cache = image;
        return image;
    }

    /** Paints what the view shows fitted into width x height of the drawable (export, print). */
    public final void paint(Drawable drawable, double width, double height, boolean mono, int mode, ProgressShower progress) {
        drawMode.startDrawing(new Rectangle2D.Double(0, 0, width, height), mono).draw(drawable, progress);
    }
}

package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;

/**
 * The panel of a 3D view: it draws the models of its view's controller through the view's
 * colours and layer visibility, in the controller's view transformation.
 */
public final class ModelPanel extends DrawingPanel {

    /** The render trees, spatial trees and spatial extents of the documents shown. */
    private static final Map renderers = new WeakHashMap(), spatial = new WeakHashMap(), spatialBoxes = new WeakHashMap();

    private final AbstractView view;
    private final JComponent canvas = new JComponent() {
        @Override
        protected void paintComponent(Graphics g) {
            ModelPanel.this.paint(g);
        }
    };
    /** The last drawing, shown again while nothing changed. */
    private BufferedImage cache;
    private long baseTime;

    public ModelPanel(AbstractView view) {
        this.view = view;
        canvas.setOpaque(true);
        canvas.setPreferredSize(new Dimension(400, 300));
    }

    /** The render tree of a model's document: the one its loading converted, else one built once. */
    static EntityRenderer rendererOf(ModelBounds model) {
        if (model instanceof Model) return ((Model) model).renderer.getRenderer();
        synchronized (renderers) {
            EntityRenderer r = (EntityRenderer) renderers.get(model.document);
            if (r == null) {
                r = new EntityCollectionRenderer(model.document, null, true, true).getRenderer();
                renderers.put(model.document, r);
            }
            return r;
        }
    }

    /** The spatial tree of a model's model space, built once. */
    static ConvertedElement spatialOf(ModelBounds model) {
        synchronized (spatial) {
            ConvertedElement e = (ConvertedElement) spatial.get(model.document);
            if (e == null) {
                DxfEntityConverter c = new DxfSpatialConverter();
                c.convertDrawing(model.document);
                e = c.getModelSpace();
                if (e == null) e = new ShapeGroup();
                spatial.put(model.document, e);
                spatialBoxes.put(model.document, e.getBounds());
            }
            return e;
        }
    }

    /** Whether a model lies in one plane z = constant (it is then drawn from its render tree). */
    static boolean isFlat(ModelBounds model) {
        spatialOf(model);
        BoundingBox b = (BoundingBox) spatialBoxes.get(model.document);
        return !b.isValid() || b.max.z - b.min.z == 0;
    }

    /** The model box of a model: its render tree's, or its spatial tree's when it is not flat. */
    static BoundingBox extentsOf(ModelBounds model) {
        return isFlat(model) ? rendererOf(model).getExtents(Transform2D.IDENTITY) : (BoundingBox) spatialBoxes.get(model.document);
    }

    /**
     * A w x h picture of a model (none: plain background) seen in a rotation, fitted and centred,
     * drawn in the level colours of the background.
     */
    static BufferedImage swatch(ModelBounds model, Quaternion rotation, int w, int h, Color bg) {
        BufferedImage result = AppParameters.createBuffer(w, h);
        Graphics2D g2d = result.createGraphics();
        g2d.setColor(bg);
        g2d.fillRect(0, 0, w, h);
        BoundingBox box = model == null || model.document == null ? null : extentsOf(model);
        if (box != null && box.isValid()) {
            Transform3D r = rotation.toMatrix().multiply(TransformFactory.inverseTranslation(box.getCenter()));
            BoundsAccumulator seen = new BoundsAccumulator();
            for (int i = 0; i < 8; i++)
                seen.add(r.transformPoint(new Vector3D((i & 1) == 0 ? box.min.x : box.max.x,
                    (i & 2) == 0 ? box.min.y : box.max.y, (i & 4) == 0 ? box.min.z : box.max.z)));
            double sw = seen.max.x - seen.min.x, sh = seen.max.y - seen.min.y;
            double s = Math.min(sw > 0 ? w / sw : Double.MAX_VALUE, sh > 0 ? h / sh : Double.MAX_VALUE);
            if (s == Double.MAX_VALUE) s = 1;
            Transform3D t = TransformFactory.translation(w * 0.5, h * 0.5, 0).multiply(TransformFactory.scaling(s, -s, s)).multiply(r);
            // On a light background (luminance above 0.5) the alternate level is drawn.
            DrawTarget level = AppParameters.luminance(bg) > 0.5f ? PaletteTarget.ALTERNATE : PaletteTarget.BOUNDS;
            if (isFlat(model))
                rendererOf(model).draw(level, new ClipPainter(g2d, new Rectangle(w, h), true), new Transform2DFrom3D(t), (DxfLAYER) null, (short) 7);
            else
                spatialOf(model).evaluate(level, new TransformedSink(new GraphicsTarget(g2d, true), t), model.extra, (short) 7);
        }
        g2d.dispose();
        return result;
    }

    private ViewOwner controller() {
        return (ViewOwner) view.getOrCreateController();
    }

    public BoundingBox getModel() {
        BoundingBox b = controller().getExtents();
        return b == null ? BoundingBox.EMPTY : b;
    }

    public Component getComponent() {
        return canvas;
    }

    public void repaint() {
        canvas.repaint();
    }

    public void refresh() {
        cache = null;
        canvas.repaint();
    }

    public void snapshot() {
        Dimension d = getSize();
        if (d.width > 0 && d.height > 0) renderImage(null, d, false, false);
    }

    public DrawTarget getRenderer() {
        return view;
    }

    public Transform3D getView() {
        return controller().getView();
    }

    public Dimension getSize() {
        Dimension d = canvas.getSize();
        return d.width > 0 && d.height > 0 ? d : canvas.getPreferredSize();
    }

    public long getBaseTime() {
        return baseTime;
    }

    /**
     * Draws the models into g in the model-to-pixel transformation gt; models that are not flat
     * from their spatial trees in the controller's view, in perspective when it has one.
     */
    public void render(DrawTarget target, Graphics2D g, Transform2D gt) {
        ViewOwner c = controller();
        if (!c.isTopBottomOnly()) {
            renderSpatial(target, new GraphicsTarget(g, true));
            return;
        }
        Rectangle clip = g.getClipBounds();
        if (clip == null) clip = new Rectangle(getSize());
        ClipPainter painter = new ClipPainter(g, clip, true);
        if (c.isReduced()) painter.skipInterval = 2;
        painter.outlined = c.isOutlined();
        for (Iterator i = c.getDrawings().iterator(); i.hasNext(); )
            rendererOf((ModelBounds) i.next()).draw(target, painter, gt, (DxfLAYER) null, (short) 7);
    }

    /** Draws the models' spatial trees into out in the controller's view, in perspective when it has one. */
    private void renderSpatial(DrawTarget target, GraphicsTarget out) {
        ViewOwner c = controller();
        if (c.hasViewAngle())
            out.setPerspective(c.offsetX, c.offsetY, getSize().height / 2.0 / Math.tan(c.getViewAngle() / 2), c.isBackClipping());
        Transform3D v = c.getView();
        for (Iterator i = c.getDrawings().iterator(); i.hasNext(); ) {
            ModelBounds m = (ModelBounds) i.next();
            spatialOf(m).evaluate(target, new TransformedSink(out, v), m.extra, (short) 7);
        }
    }

    public Image renderImage(Graphics g, Dimension d, boolean clipped, boolean diff) {
        if (cache != null && cache.getWidth() == d.width && cache.getHeight() == d.height && !controller().isAnimating())
            return cache;
        long t = System.currentTimeMillis();
        BufferedImage image = new BufferedImage(Math.max(1, d.width), Math.max(1, d.height), BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        Color bg = view.getBackgroundColor();
        g2.setColor(bg != null ? bg : Color.BLACK);
        g2.fillRect(0, 0, d.width, d.height);
        render(view, g2, new Transform2DFrom3D(getView()));
        if (view.options != null && view.options.isDisplayCoordsSystem())
            drawAxes(g2, d, view.options.getCoordinatesSystemPosition());
        drawPainters(g2, d, clipped);
        g2.dispose();
        baseTime = System.currentTimeMillis() - t;
        cache = image;
        controller().runHooks();
        return image;
    }

    /**
     * Draws the directions of the x (red), y (green) and z (blue) axes, as the view turns them,
     * in a corner (position code: 1 bottom, 2 top, 4 left, 8 right).
     */
    private void drawAxes(Graphics2D g, Dimension d, int position) {
        int x = (position & 4) != 0 ? 40 : d.width - 40, y = (position & 2) != 0 ? 40 : d.height - 40;
        Transform3D r = controller().getRotation().toMatrix();
        Color[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            Vector3D a = r.transformPoint(new Vector3D(i == 0 ? 1 : 0, i == 1 ? 1 : 0, i == 2 ? 1 : 0));
            int ex = x + (int) Math.round(30 * a.x), ey = y - (int) Math.round(30 * a.y);
            g.setColor(colors[i]);
            g.drawLine(x, y, ex, ey);
            g.drawString(String.valueOf((char) ('X' + i)), ex + 2, ey);
        }
    }

    /** Prints what the view shows, fitted into the page. */
    public void paint(Drawable drawable, double width, double height, boolean mono, int mode, ProgressShower progress) {
        paint(drawable, width, height, 0, mono, progress);
    }

    /**
     * Prints what the view shows as DrawMode.startDrawingScaled does: the view's middle in the
     * page's middle at factor page units a drawing unit (0: fitted), in the colours on paper (all
     * black if mono), through the view's projection.
     */
    private void paint(Drawable drawable, double width, double height, double factor, boolean mono, ProgressShower progress) {
        ViewOwner c = controller();
        Dimension d = getSize();
        double s = factor > 0 ? factor * c.getDistance() : Math.min(width / d.width, height / d.height);
        Transform2D page = TransformFactory.translation(width / 2, height / 2).concatenate(TransformFactory.scale(s, s))
            .concatenate(TransformFactory.translation(-d.width / 2.0, -d.height / 2.0));
        DrawTarget target = new DrawContext(view, mono ? Color.BLACK : null);
        if (!c.isTopBottomOnly()) {
            renderSpatial(target, new GraphicsTarget(drawable, page.toAffineTransform()));
            return;
        }
        Transform2D t = page.concatenate(new Transform2DFrom3D(c.getView()));
        for (Iterator i = c.getDrawings().iterator(); i.hasNext(); )
            rendererOf((ModelBounds) i.next()).drawWithProgress(target, new DrawablePainter(drawable), t, null, (short) 7, progress);
    }

    public DrawResult[] pickAt(Rectangle2D area) {
        List results = new ArrayList();
        ItemFinder finder = new ItemFinder(area, new Transform2DFrom3D(getView()));
        for (Iterator i = controller().getDrawings().iterator(); i.hasNext(); ) {
            ModelBounds model = (ModelBounds) i.next();
            HitItem hit = rendererOf(model).pick(finder, view, Transform2D.IDENTITY, null, (short) 7);
            if (hit != null) results.add(new DrawResult(model.document, AppParameters.toList(new DrawItem[] {hit})));
        }
        return (DrawResult[]) results.toArray(new DrawResult[results.size()]);
    }

    /** The printing of the models, fitted into a page rectangle (all black if mono), as the print paths hand it. */
    public DrawCallback selectInRect(final Rectangle2D area, final boolean mono) {
        return new DrawCallback() {
            public void draw(Drawable graphics, ProgressShower progress) {
                paint(graphics, area.getWidth(), area.getHeight(), mono, 0, progress);
            }
        };
    }

    /** The printing of the models to scale, factor page units a drawing unit (all black if mono), as the print paths hand it. */
    public DrawCallback selectAt(final Rectangle2D area, final double factor, final boolean mono) {
        return new DrawCallback() {
            public void draw(Drawable graphics, ProgressShower progress) {
                paint(graphics, area.getWidth(), area.getHeight(), factor, mono, progress);
            }
        };
    }
}

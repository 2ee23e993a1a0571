package unnamed;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class ViewsTest
{
    @TempDir
    Path dir;

    private AbstractView view;
    private ViewController host;
    private final BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);

    /** A red line (0,0)-(100,0) and a red line (0,0)-(0,50) on layer 0, white background. */
    @BeforeEach
    void load() throws Exception
    {
        String dxf = "0\nSECTION\n2\nTABLES\n0\nTABLE\n2\nLAYER\n70\n1\n0\nLAYER\n2\n0\n70\n0\n62\n7\n6\nCONTINUOUS\n"
              + "0\nENDTAB\n0\nENDSEC\n0\nSECTION\n2\nENTITIES\n"
              + "0\nLINE\n8\n0\n62\n1\n10\n0\n20\n0\n30\n0\n11\n100\n21\n0\n31\n0\n"
              + "0\nLINE\n8\n0\n62\n1\n10\n0\n20\n0\n30\n0\n11\n0\n21\n50\n31\n0\n"
              + "0\nENDSEC\n0\nEOF\n";
        Path file = Files.write(dir.resolve("l.dxf"), dxf.getBytes(StandardCharsets.US_ASCII));
        ModelBounds model = new ModelBounds(new DxfDocument(file.toString(), null, FontContext.DEFAULT));
        view = new AbstractView(new SimpleLayerModel(model), RenderSettingsImpl.WHITE, null)
        {
            private ModelPanel panel;

            public DrawingPanel getModel()
            {
                return panel == null ? panel = new ModelPanel(this) : panel;
            }
        };
        view.getComponent().setSize(200, 100);
        view.setModel(model);
        host = view.getOrCreateController();
    }

    private BufferedImage paint()
    {
        view.getViewTransform().paint(img.getGraphics(), new Dimension(200, 100), 3, false);
        return img;
    }

    /** The x range of drawn (not white) pixels in row y, or null. */
    private int[] drawn(int y)
    {
        int min = -1, max = -1;
        for (int x = 0; x < img.getWidth(); x++)
            if (img.getRGB(x, y) != Color.WHITE.getRGB())
            {
                if (min < 0) min = x;
                max = x;
            }
        return min < 0 ? null : new int[] {min, max};
    }

    private int lineRow()
    {
        for (int y = img.getHeight() - 1; y >= 0; y--)
            if (drawn(y) != null && drawn(y)[1] - drawn(y)[0] > 20) return y;
        return -1;
    }

    @Test
    void drawsTheDocumentFittedIntoTheView()
    {
        paint();
        // the 100 x 50 drawing fills the 200 x 100 view (95 %): the x axis line near the bottom
        int y = lineRow();
        assertTrue(y > 90, "line row " + y);
        int[] r = drawn(y);
        assertTrue(r[0] <= 10 && r[1] >= 190 - 1, r[0] + ".." + r[1]);
        // the vertical line goes up from its left end; the middle stays empty
        assertNotNull(drawn(50));
        assertEquals(Color.WHITE.getRGB(), img.getRGB(100, 50));
    }

    @Test
    void zoomAndPanChangeWhatIsShownAndTheViewStackGoesBack()
    {
        paint();
        int y = lineRow();
        int[] before = drawn(y);
        host.moveBy(30, 0, true);
        paint();
        int[] moved = drawn(y);
        assertEquals(before[0] + 30, moved[0]);
        // zooming in around the left end: the line leaves the view on the right
        host.zoomAt(4, new Point(moved[0], y), true);
        paint();
        int[] zoomed = drawn(lineRow());
        assertEquals(moved[0], zoomed[0], 1);
        assertEquals(199, zoomed[1]);
        assertTrue(host.canBackward());
        host.backwardState();
        host.backwardState();
        paint();
        assertArrayEquals(before, drawn(y));
        assertTrue(host.canForward());
        // a zoom box of the left half fills the view: the line now runs over the whole width
        host.zoomToRect(new java.awt.geom.Rectangle2D.Double(0, 50, 100, 50), false, true);
        paint();
        int[] boxed = drawn(lineRow());
        assertTrue(boxed[1] == 199 && boxed[0] > before[0], boxed[0] + ".." + boxed[1]);
        // a hidden layer is not drawn
        view.getLayerModel().setAllVisible(false);
        paint();
        assertEquals(-1, lineRow());
    }

    @Test
    void theSidePanelsFollowTheController()
    {
        StatusBar status = new StatusBar(host);
        host.setStatusText("msgMoveInfo");
        assertEquals("Drag to move the view", status.getText());
        host.setStatusText("panState");
        assertEquals("panState", status.getText());
        MoveModePanel modes = new MoveModePanel(host);
        ((javax.swing.JComboBox) modes.getComponent(1)).setSelectedIndex(2);
        assertEquals(ReduceMode.values()[2], host.getReduceMode());
    }

    @Test
    void aViewPresetTurnsTheDrawing()
    {
        ViewComboModel presets = new ViewComboModel((ViewOwner) host);
        // flat drawings: top, bottom and the model space part
        assertEquals(3, presets.getSize());
        assertEquals("Bottom", ((ViewOption) presets.getElementAt(1)).getName());
        BufferedImage swatch = ((ViewOption) presets.getElementAt(1)).getSwatch(40, 20, Color.WHITE);
        int drawn = 0;
        for (int x = 0; x < 40; x++)
            for (int y = 0; y < 20; y++)
                if (swatch.getRGB(x, y) != Color.WHITE.getRGB()) drawn++;
        assertTrue(drawn > 20, "drawn " + drawn);
        ((ViewOption) presets.getElementAt(1)).applyTo((ViewOwner) host);
        paint();
        // seen from below: x is mirrored, the vertical line is at the right end now
        assertTrue(drawn(50)[0] > 180, "vertical line at " + drawn(50)[0]);
    }

    @Test
    void theWheelZoomsInAtTheMouseAndTheViewSettlesAfterwards() throws Exception
    {
        paint();
        ViewOwner owner = (ViewOwner) host;
        double zoom = owner.getZoom();
        java.awt.Component canvas = view.getComponent();
        // one notch away from the user (rotation -1) zooms in by 2^(1/12), with Ctrl by 2^(4/12)
        canvas.dispatchEvent(new java.awt.event.MouseWheelEvent(canvas, java.awt.event.MouseEvent.MOUSE_WHEEL, 0, 0, 20, 90, 0, false,
            java.awt.event.MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
        assertEquals(zoom * Math.pow(2, 1 / 12.0), owner.getZoom(), zoom * 1e-9);
        assertTrue(host.isBusy() && host.isAnimating());
        canvas.dispatchEvent(new java.awt.event.MouseWheelEvent(canvas, java.awt.event.MouseEvent.MOUSE_WHEEL, 0, java.awt.event.InputEvent.CTRL_DOWN_MASK, 20, 90, 0, false,
            java.awt.event.MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
        assertEquals(zoom * Math.pow(2, 5 / 12.0), owner.getZoom(), zoom * 1e-9);
        // 800 ms after the last notch the view is no longer busy
        for (int i = 0; i < 40 && host.isBusy(); i++) Thread.sleep(100);
        assertFalse(host.isBusy() || host.isAnimating());
        // the zoom stays (no refit) and is a view of the stack
        assertEquals(zoom * Math.pow(2, 5 / 12.0), owner.getZoom(), zoom * 1e-9);
        host.backwardState();
        assertEquals(zoom, owner.getZoom(), zoom * 1e-9);
    }

    /** Lays out a component tree that has no window. */
    private static void layout(java.awt.Component c)
    {
        c.doLayout();
        if (c instanceof java.awt.Container)
            for (java.awt.Component k : ((java.awt.Container) c).getComponents()) layout(k);
    }

    @Test
    void aViewerPanelShowsTheDrawingBesideItsControls() throws Exception
    {
        Path file = dir.resolve("l.dxf");
        ViewerPanel panel = new ViewerPanel(new DxfDocument(file.toString(), null, FontContext.DEFAULT), RenderSettingsImpl.WHITE, true, true);
        panel.setSize(600, 300);
        layout(panel);
        BufferedImage shot = new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB);
        panel.print(shot.getGraphics());
        java.awt.Component canvas = ((java.awt.BorderLayout) panel.getLayout()).getLayoutComponent(java.awt.BorderLayout.CENTER);
        java.awt.Rectangle r = canvas.getBounds();
        assertTrue(r.width > 200 && r.x == 0, r.toString());
        // the drawing's red lines stand in the canvas area, on its white background
        int red = 0;
        for (int x = r.x; x < r.x + r.width; x++)
            for (int y = r.y; y < r.y + r.height; y++)
            {
                Color c = new Color(shot.getRGB(x, y));
                if (c.getRed() > 150 && c.getGreen() < 100) red++;
            }
        assertTrue(red > r.width / 2, "red pixels " + red);
        assertEquals(Color.WHITE.getRGB(), shot.getRGB(r.x + r.width / 2, r.y + r.height / 2));
    }

    /** The left end of the drawn pixels in row y of a w-wide image, or -1. */
    private static int leftEnd(BufferedImage image, int y)
    {
        for (int x = 0; x < image.getWidth(); x++)
            if (image.getRGB(x, y) != Color.WHITE.getRGB()) return x;
        return -1;
    }

    @Test
    void aBoxInPerspectiveShowsItsFarFaceSmallerTheMoreTheLargerTheAngle() throws Exception
    {
        // the edges of a 100-unit cube, seen from the top: its bottom face is the far one
        StringBuilder dxf = new StringBuilder("0\nSECTION\n2\nENTITIES\n");
        int[][] c = {{0, 0}, {100, 0}, {100, 100}, {0, 100}};
        for (int i = 0; i < 4; i++)
            for (int[] z : new int[][] {{0, 0}, {100, 100}, {0, 100}})
            {
                int[] p = c[i], q = z[0] == z[1] ? c[(i + 1) % 4] : c[i];
                dxf.append("0\nLINE\n8\n0\n62\n1\n10\n" + p[0] + "\n20\n" + p[1] + "\n30\n" + z[0]
                    + "\n11\n" + q[0] + "\n21\n" + q[1] + "\n31\n" + z[1] + "\n");
            }
        Path file = Files.write(dir.resolve("box.dxf"), (dxf + "0\nENDSEC\n0\nEOF\n").getBytes(StandardCharsets.US_ASCII));
        ModelBounds model = new ModelBounds(new DxfDocument(file.toString(), null, FontContext.DEFAULT));
        ToolSpatialView box = new ToolSpatialView(new SimpleLayerModel(model), RenderSettingsImpl.WHITE, null);
        box.getOrCreateController();
        box.getComponent().setSize(300, 300);
        box.setModel(model);
        ViewOwner owner = (ViewOwner) box.getOrCreateController();
        BufferedImage shot = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        box.getViewTransform().paint(shot.getGraphics(), new Dimension(300, 300), 3, false);
        int parallel = leftEnd(shot, 150);
        assertTrue(parallel >= 0 && parallel < 20, "parallel: both faces at " + parallel);
        // the projection side tab, with the texts the frame registers
        Messages.addAppResourceBase("de.torrino.dxf.swing.DxfResourceBundle");
        ProjectionPanel tab = new ProjectionPanel();
        tab.setProjection(owner);
        // the perspective tool of the toolbar (a drawing that is not flat enables it)
        ProjectionState perspective = null;
        for (Object item : ((ViewManipulator) owner).getToolbarItems())
            if (item instanceof ProjectionState && ((ProjectionState) item).mask == 65536) perspective = (ProjectionState) item;
        assertTrue(perspective.isEnabled());
        perspective.activate();
        box.getViewTransform().paint(shot.getGraphics(), new Dimension(300, 300), 3, false);
        int narrow = leftEnd(shot, 150);
        assertTrue(narrow > parallel + 20, "far face at " + narrow);
        // the tab's angle spinner widens the view angle: the far face shrinks further
        javax.swing.JSpinner angle = (javax.swing.JSpinner) ((java.awt.Container) tab.getComponent(0)).getComponent(1);
        assertTrue(angle.isEnabled());
        angle.setValue(90);
        box.getViewTransform().paint(shot.getGraphics(), new Dimension(300, 300), 3, false);
        assertTrue(leftEnd(shot, 150) > narrow + 10, "far face at " + leftEnd(shot, 150));
        owner.setPerspective(false);
        box.getViewTransform().paint(shot.getGraphics(), new Dimension(300, 300), 3, false);
        assertEquals(parallel, leftEnd(shot, 150));
    }
}

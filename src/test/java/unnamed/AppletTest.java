package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.junit.jupiter.api.Test;

import de.torrino.dxf.swing.DxfViewerSwing;
import stubs.AppletHost;

class AppletTest {

    /** The &lt;ui&gt; section of a GUI description: each value is parsed by the type the key holds now. */
    @Test
    void uiSectionParsesByTheCurrentType() {
        UiSection ui = new UiSection();
        UIManager.put("test.color", Color.BLACK);
        UIManager.put("test.insets", new Insets(0, 0, 0, 0));
        UIManager.put("test.border", javax.swing.BorderFactory.createEmptyBorder());
        UIManager.put("test2.color", Color.BLACK);
        assertTrue(ui.set("test.color", "#ff8000"));
        assertEquals(new Color(255, 128, 0), UIManager.get("test.color"));
        assertTrue(ui.set("test.insets", "1, 2, 3, 4"));
        assertEquals(new Insets(1, 2, 3, 4), UIManager.get("test.insets"));
        assertFalse(ui.set("test.color", "no colour"));
        assertFalse(ui.set("test.insets", "1, 2"));
        assertEquals(2, ui.setByMask("test*.color", "0,0,255"));
        assertEquals(Color.BLUE, UIManager.get("test2.color"));

        assertTrue(ui.set("test.border", "compound(empty(1, 2, 3, 4), line(red, 2))"));
        Border b = (Border) UIManager.get("test.border");
        assertEquals(new Insets(3, 4, 5, 6), b.getBorderInsets(new JPanel()));
        // a wrong argument count, an unbalanced list: nothing is set
        assertFalse(ui.set("test.border", "line(red, 2, 3)"));
        assertFalse(ui.set("test.border", "empty(1, 2"));
        assertSame(b, UIManager.get("test.border"));
    }

    @Test
    void colorCodecForms() {
        assertEquals(new Color(0x12, 0x34, 0x56), ColorCodec.decode("0x123456"));
        assertEquals(new Color(0x12, 0x34, 0x56, 0x80), ColorCodec.decode("#80123456"));
        assertEquals(Color.DARK_GRAY, ColorCodec.decode("DARK_GRAY"));
        assertNull(ColorCodec.decode("1,2,300"));
        assertNull(ColorCodec.decode("purple"));
    }

    /** Lengths of the print parameters (margins, model unit): number, unit symbol, conversions. */
    @Test
    void lengths() throws QuantityException {
        assertEquals(1.0, Quantity.parse("25.4mm", Locale.US).convertTo(Unit.INCH), 1e-12);
        assertEquals(72.0, Quantity.parse(" 1 in ", Locale.US).valueIn(Unit.POINT), 1e-12);
        assertEquals(15.0, Quantity.parse("2cm", Locale.US).minus(Quantity.parse("5mm", Locale.US)).valueIn(Unit.MILLIMETER), 1e-12);
        assertEquals(10.0, Quantity.parse("1cm", Locale.US).convertTo(new Quantity(1, Unit.MILLIMETER)), 1e-12);
        assertEquals(1.5, Quantity.parse("1,5mm", Locale.GERMANY).valueIn(Unit.MILLIMETER), 1e-12);
        assertThrows(QuantityException.class, () -> Quantity.parse("12 furlongs", Locale.US));
        assertThrows(QuantityException.class, () -> Quantity.parse("mm", Locale.US));
    }

    /** The viewer applet, started through the host stand-in on applet.dxf (document base: its folder), draws it. */
    @Test
    void viewerAppletThroughTheHostShowsTheFile() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        URL base = AppletTest.class.getResource("applet.dxf").toURI().resolve(".").toURL();
        AppletHost host = new AppletHost(Map.of("file", "applet.dxf", "width", "640", "height", "480"), base);
        DxfViewerSwing applet = new DxfViewerSwing();
        SwingUtilities.invokeAndWait(() -> host.start(applet));
        try {
            Thread.sleep(1500);
            BufferedImage img = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
            List<String> rows = new ArrayList<>();
            SwingUtilities.invokeAndWait(() -> {
                Graphics2D g = img.createGraphics();
                applet.paint(g);
                g.dispose();
                for (Component c : all(applet.getContentPane(), new ArrayList<>()))
                    if (c instanceof JList)
                        for (int i = 0; i < ((JList<?>) c).getModel().getSize(); i++)
                            rows.add(String.valueOf(((JList<?>) c).getModel().getElementAt(i)));
            });
            assertEquals(2, rows.size(), "layer rows 0 and WALLS: " + rows);
            int drawn = 0;
            for (int y = 0; y < img.getHeight(); y++)
                for (int x = 0; x < img.getWidth() * 3 / 5; x++)
                    if (red(img.getRGB(x, y)))
                        drawn++;
            assertTrue(drawn > 300, "the red walls are drawn: " + drawn);
        } finally {
            SwingUtilities.invokeAndWait(() -> host.getFrame().dispose());
        }
    }

    /** Red, as the walls' layer colour 1 (by layer) is. */
    private static boolean red(int rgb) {
        int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
        return r > 150 && g < 80 && b < 80;
    }

    private static List<Component> all(Container c, List<Component> into) {
        for (Component k : c.getComponents()) {
            into.add(k);
            if (k instanceof Container)
                all((Container) k, into);
        }
        return into;
    }
}

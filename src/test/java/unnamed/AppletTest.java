package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

import org.junit.jupiter.api.Test;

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
}

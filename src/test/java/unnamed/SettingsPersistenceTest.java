/*
 * Checks that settings saved into a Java Preferences node load back into fresh settings that have
 * other defaults, that a double setting clamps a loaded value to its range, and that a text editor
 * stops following its setting after reset. Each test gets its own uniquely named node under the
 * user root, created before the test and removed after it, so stored values never carry over
 * between tests or runs.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.io.File;
import java.util.Locale;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SettingsPersistenceTest
{
    /**
     * The per-test node; tests write and read only below it.
     */
    private Preferences prefs;

    @BeforeEach
    void createNode()
    {
        // System.nanoTime makes the node name differ from test to test, so a node left over from
        // an earlier run is not read back.
        prefs = Preferences.userRoot().node("dxfviewer-test-" + System.nanoTime());
    }

    @AfterEach
    void removeNode() throws Exception
    {
        // Deletes the node and everything stored under it from the user preferences.
        prefs.removeNode();
    }

    /** Nests the settings as CombinedViewPanel nests its user settings in the pick settings. */
    private static SettingGroup group(Setting inner, Setting... rest)
    {
        // One slot more than rest. Slot 0 holds a group that wraps the first setting, and the
        // other settings follow at 1..rest.length, so the color sits one group deeper than the
        // rest.
        Setting[] all = new Setting[rest.length + 1];
        all[0] = new SettingGroup("INNER", false, new Setting[] { inner });
        System.arraycopy(rest, 0, all, 1, rest.length);
        return new SettingGroup("OUTER", false, all);
    }

    @Test
    void savedSettingsLoadBackWithTheirAlpha() throws Exception
    {
        Color half = new Color(255, 0, 255, 128);
        // Saves the whole nested tree, so the load below must find the color through the same two
        // levels of groups.
        group(new ColorSetting("SELECTION_COLOR", "ppSelectionColor", half, true),
            new IntSetting("DIVIDER", null, 42),
            new StringSetting("NAME", null, "drawing"),
            new FileSetting("DIR", null, new File("/tmp/dxf")),
            new BooleanSetting("SMOOTH", null, true)).save(prefs);
        // Writes the node to its backing store before anything is read back.
        prefs.flush();

        // Each default here differs from the saved value, so an assertion below can pass only if
        // load replaced that default.
        ColorSetting color = new ColorSetting("SELECTION_COLOR", "ppSelectionColor", Color.black, true);
        IntSetting divider = new IntSetting("DIVIDER", null, -1);
        StringSetting name = new StringSetting("NAME", null, null);
        FileSetting dir = new FileSetting("DIR", null, null);
        BooleanSetting smooth = new BooleanSetting("SMOOTH", null, false);
        group(color, divider, name, dir, smooth).load(prefs);
        assertEquals(half, color.value);
        // Color.equals already compares the packed ARGB value, and this line names the alpha of
        // 128 explicitly.
        assertEquals(128, color.value.getAlpha());
        assertEquals(42, divider.value);
        assertEquals("drawing", name.value);
        assertEquals(new File("/tmp/dxf"), dir.value);
        assertEquals(true, smooth.value);
    }

    @Test
    void loadClampsToTheRangeGivenToTheConstructor()
    {
        // 40.0 lies above the upper bound of 25.0 given below.
        prefs.putDouble("PICK_RADIUS", 40.0);
        // The assertions expect 25.0 to act as the upper bound and 0.5 as the step.
        DoubleSetting radius = new DoubleSetting("PICK_RADIUS", "ppPickRadius", 2.0, 0.5, 25.0, 0.5);
        radius.load(prefs);
        assertEquals(25.0, radius.value);
        assertEquals(0.5, radius.step().doubleValue());
    }

    @Test
    void editorResetDetachesItsWeakRegistration()
    {
        StringSetting s = new StringSetting("NAME", null, "a");
        SettingEditor editor = s.createEditor(Locale.ROOT);
        // While the editor is registered, setValue reaches its text field, which now shows b.
        s.setValue("b");
        assertEquals("b", ((javax.swing.JTextField) editor.component()).getText());
        // After reset the setting has no listeners left, so the later setValue("c") never reaches
        // the field, which keeps b.
        editor.reset();
        assertEquals(0, s.changeSupport.getPropertyChangeListeners().length);
        s.setValue("c");
        assertEquals("b", ((javax.swing.JTextField) editor.component()).getText());
    }
}

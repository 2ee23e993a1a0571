/*
 * Checks the lookup order of AppParameters.getInt: a parameter of the current applet comes first,
 * then a system property, then the given default, and a property value that is not an integer
 * falls back to the default.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.Map;
import org.junit.jupiter.api.Test;

class AppParametersTest
{
    @Test
    void appletParameterBeforeSystemPropertyBeforeDefault()
    {
        Map<String, String> params = Map.of("frameWidth", "640");
        Applet applet = new Applet();
        // The stub answers getParameter from the map, so the applet supplies only frameWidth.
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            public String getParameter(String name) { return params.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        System.setProperty("frameWidth", "700");
        // Surrounding spaces are trimmed, so " 500 " gives 500.
        System.setProperty("frameHeight", " 500 ");
        System.setProperty("frameDepth", "deep");
        try {
            AppParameters.setCurrentApplet(applet);
            assertEquals(640, AppParameters.getInt("frameWidth", 800));
            assertEquals(500, AppParameters.getInt("frameHeight", 600));
            assertEquals(400, AppParameters.getInt("frameDepth", 400));
            // With no current applet, the property value 700 applies.
            AppParameters.setCurrentApplet(null);
            assertEquals(700, AppParameters.getInt("frameWidth", 800));
        } finally {
            // The current applet and the properties are global state, so they are reset even when
            // an assertion fails.
            AppParameters.setCurrentApplet(null);
            System.clearProperty("frameWidth");
            System.clearProperty("frameHeight");
            System.clearProperty("frameDepth");
        }
    }
}

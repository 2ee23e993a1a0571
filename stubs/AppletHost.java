/*
 * Stand-in for a browser's applet host (the page that embeds an applet): gives an applet its AppletStub and
 * AppletContext (parameters, document base, code base, status line) and shows it in a JFrame.
 * Test source only; it does not ship in the main jar.
 */
package stubs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Usage: {@code AppletHost <applet class> [name=value ...]}. The document base is the folder given by the
 * parameter {@code docbase} (default: the working directory), the code base is where the applet class was loaded
 * from; {@code width} and {@code height} size the window (default 800x600).
 */
@SuppressWarnings("removal")
public final class AppletHost implements AppletStub, AppletContext {

    private final Map<String, String> params = new LinkedHashMap<>();
    private final URL docBase;
    private final JFrame frame = new JFrame();
    private final JLabel status = new JLabel(" ");
    private Applet applet;

    public AppletHost(Map<String, String> params, URL docBase) {
        params.forEach((k, v) -> this.params.put(k.toLowerCase(), v));
        this.docBase = docBase;
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (eq < 0)
                throw new IllegalArgumentException("not name=value: " + args[i]);
            params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        String base = params.getOrDefault("docbase", ".");
        AppletHost host = new AppletHost(params, new File(base).getAbsoluteFile().toURI().toURL());
        SwingUtilities.invokeAndWait(() -> {
            try {
                host.start((Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        });
    }

    /** Sets the stub, runs init() and start() and shows the frame; call on the event thread. */
    public JFrame start(Applet applet) {
        this.applet = applet;
        applet.setStub(this);
        frame.setTitle(applet.getClass().getName());
        frame.getContentPane().add(applet, BorderLayout.CENTER);
        frame.getContentPane().add(status, BorderLayout.SOUTH);
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                applet.stop();
                applet.destroy();
            }
        });
        applet.init();
        applet.start();
        frame.setSize(Integer.parseInt(params.getOrDefault("width", "800")),
                Integer.parseInt(params.getOrDefault("height", "600")));
        frame.setVisible(true);
        return frame;
    }

    public JFrame getFrame() {
        return frame;
    }

    public String getStatus() {
        return status.getText();
    }

    // AppletStub

    public boolean isActive() {
        return applet != null;
    }

    public URL getDocumentBase() {
        return docBase;
    }

    public URL getCodeBase() {
        URL url = applet.getClass().getProtectionDomain().getCodeSource().getLocation();
        return url != null ? url : docBase;
    }

    public String getParameter(String name) {
        return params.get(name.toLowerCase());
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
        applet.setSize(width, height);
        frame.pack();
    }

    // AppletContext

    public AudioClip getAudioClip(URL url) {
        return Applet.newAudioClip(url);
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return name != null && name.equals(getParameter("name")) ? applet : null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target) {
        try {
            Desktop.getDesktop().browse(url.toURI());
        } catch (Exception e) {
            showStatus("Cannot show " + url + ": " + e);
        }
    }

    public void showStatus(String text) {
        status.setText(text == null || text.isEmpty() ? " " : text);
    }

    private final Map<String, InputStream> streams = new LinkedHashMap<>();

    public void setStream(String key, InputStream stream) {
        if (stream == null)
            streams.remove(key);
        else
            streams.put(key, stream);
    }

    public InputStream getStream(String key) {
        return streams.get(key);
    }

    public Iterator<String> getStreamKeys() {
        return streams.keySet().iterator();
    }
}

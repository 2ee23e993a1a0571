package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * The applet's status bar: a message line, a progress bar and, optionally, the memory in use (its background turns
 * to the pre-warning colour above 75% and to the warning colour above 90% of the maximum heap). The version and the
 * support address are its tool tip.
 */
public final class AppletStatusBar extends JPanel {

    private final JLabel message = new JLabel(" ");
    private final JProgressBar progress = new JProgressBar(0, 1000);
    private final JPanel east = new JPanel(new BorderLayout(4, 0));
    private final JLabel memory;
    private Color messageForeground = Color.black;
    private Color warningForeground = Color.red;
    private Color memWarningBackground = Color.red;
    private Color memPreWarningBackground = Color.yellow;

    public AppletStatusBar(String version, String mail, boolean withMem) {
        super(new BorderLayout(4, 0));
        setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
        setToolTipText("DXF Viewer Applet " + version + " <" + mail + ">");
        message.setForeground(messageForeground);
        add(message, BorderLayout.CENTER);
        progress.setPreferredSize(new Dimension(120, progress.getPreferredSize().height));
        east.add(progress, BorderLayout.EAST);
        add(east, BorderLayout.EAST);
        if (withMem) {
            memory = new JLabel();
            memory.setOpaque(true);
            add(memory, BorderLayout.WEST);
            new Timer(2000, e -> updateMemory()).start();
            updateMemory();
        } else {
            memory = null;
        }
    }

    private void updateMemory() {
        Runtime rt = Runtime.getRuntime();
        long used = rt.totalMemory() - rt.freeMemory();
        double part = used / (double) rt.maxMemory();
        memory.setText((used >> 20) + " MB");
        memory.setBackground(part > 0.9 ? memWarningBackground : part > 0.75 ? memPreWarningBackground : getBackground());
    }

    /** Shows a text; null clears the line. */
    public void showMessage(String text) {
        message.setForeground(messageForeground);
        message.setText(text == null || text.isEmpty() ? " " : text);
    }

    /** Shows the text of a resource key. */
    public void showResourceMessage(String key) {
        showMessage(Messages.getString(key));
    }

    /** Shows the text of a resource key with its %0... arguments. */
    public void showFormattedMessage(String key, Object[] args) {
        showMessage(Messages.format(key, args));
    }

    /** Shows a warning or error text in the warning colour. */
    public void showWarning(String text) {
        showMessage(text);
        message.setForeground(warningForeground);
    }

    public String getMessage() {
        return message.getText().trim();
    }

    /** The done fraction, 0 to 1; 0 empties the bar. */
    public void setProgress(double fraction) {
        progress.setValue((int) Math.round(Math.max(0, Math.min(1, fraction)) * 1000));
    }

    public void setProgressRange(double value, double size) {
        setProgress(size > 0 ? value / size : 0);
    }

    public void setProgressSteps(long done, long total) {
        setProgress(total > 0 ? done / (double) total : 0);
    }

    public double getProgress() {
        return progress.getValue() / 1000.0;
    }

    /** Shows the mouse position (a display the view updates) left of the progress bar. */
    public void addPositionDisplay(JComponent display) {
        east.add(display, BorderLayout.CENTER);
        revalidate();
    }

    public void setProgressColor(Color c) {
        progress.setForeground(c);
    }

    public void setMessageForeground(Color c) {
        messageForeground = c;
        message.setForeground(c);
    }

    public void setWarningForeground(Color c) {
        warningForeground = c;
    }

    public void setMemWarningBackground(Color c) {
        memWarningBackground = c;
    }

    public void setMemPreWarningBackground(Color c) {
        memPreWarningBackground = c;
    }
}

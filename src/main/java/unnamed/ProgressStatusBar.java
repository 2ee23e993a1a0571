package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The frame's status line: a message (resource key or text) and a progress bar.
 * May be called from any thread; the components change on the event thread.
 */
public final class ProgressStatusBar extends JPanel implements StatusLine
{
    private final JLabel label = new JLabel(" ");
    private final JProgressBar bar = new JProgressBar(0, 1000);

    public ProgressStatusBar()
    {
        super(new BorderLayout(4, 0));
        setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        bar.setPreferredSize(new Dimension(160, bar.getPreferredSize().height));
        add(label, BorderLayout.CENTER);
        add(bar, BorderLayout.EAST);
    }

    /** Shows the text of a resource key; null clears the line. */
    public void showMessage(final String key)
    {
        setText(key == null ? " " : Messages.getString(key));
    }

    public void showResourceMessage(final String key)
    {
        showMessage(key);
    }

    public void showFormattedMessage(final String key, final Object[] args)
    {
        setText(Messages.format(key, args));
    }

    /** Sets the progress as a fraction from 0 to 1. */
    public void setProgress(final double fraction)
    {
        final int v = (int)Math.round(Math.max(0.0, Math.min(1.0, fraction)) * 1000);
        BackgroundWorker.runOnEventThread(() -> bar.setValue(v));
    }

    public void setProgressRange(final double done, final double total)
    {
        setProgress(total <= 0 ? 0.0 : done / total);
    }

    public void setProgressSteps(final long done, final long total)
    {
        setProgress(total <= 0 ? 0.0 : (double)done / total);
    }

    public String getText()
    {
        return label.getText();
    }

    private void setText(final String text)
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            label.setText(text);
        }
        else
        {
            SwingUtilities.invokeLater(() -> label.setText(text));
        }
    }
}

package unnamed;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;

/**
 * The log of one load: its title (the file) and the messages below it, errors in red.
 * Used on the event thread.
 */
public final class LogPanel extends Box
{
    public LogPanel(final String title)
    {
        super(BoxLayout.Y_AXIS);
        setBorder(BorderFactory.createTitledBorder(title));
        setAlignmentX(LEFT_ALIGNMENT);
    }

    public void addMessage(final LogMessage message)
    {
        final JLabel line = new JLabel(message.text == null ? "" : message.text);
        if (message.isError)
        {
            line.setForeground(Color.red);
        }
        add(line);
        revalidate();
        repaint();
    }
}

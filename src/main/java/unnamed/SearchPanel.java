package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The search field of a 2D view's tool bar: Enter searches the drawing's texts for what is typed,
 * the navigator's button steps through the matches; beside the field the number of the match shown
 * and of all matches ("1/2").
 */
public final class SearchPanel extends JPanel {
    private final NavigatorAction action;
    private final JTextField field = new JTextField(10);
    private final JLabel info = new JLabel(" ");
    private Color searchBackground, searchForeground, hitBackground, hitForeground;

    SearchPanel(NavigatorAction action) {
        super(new BorderLayout(2, 0));
        this.action = action;
        searchBackground = hitBackground = field.getBackground();
        searchForeground = hitForeground = field.getForeground();
        add(field, BorderLayout.CENTER);
        add(info, BorderLayout.EAST);
        setMaximumSize(new Dimension(220, 40));
        field.addActionListener(e -> {
            action.setSearchText(field.getText());
            action.findMatches();
            action.currentIndex();
        });
    }

    /** Shows the match shown (0-based, -1: none) and the number of matches; the field takes the hit colours while there are matches. */
    final void showMatches(int current, int count) {
        if (!field.getText().equals(action.getSearchText())) field.setText(action.getSearchText());
        info.setText((current + 1) + "/" + count);
        field.setBackground(count > 0 ? hitBackground : searchBackground);
        field.setForeground(count > 0 ? hitForeground : searchForeground);
    }

    public void setSearchBackground(Color c) {
        searchBackground = c;
        field.setBackground(c);
    }

    public void setSearchForeground(Color c) {
        searchForeground = c;
        field.setForeground(c);
    }

    public void setHitBackground(Color c) {
        hitBackground = c;
    }

    public void setHitForeground(Color c) {
        hitForeground = c;
    }

    public void setInfoBackground(Color c) {
        info.setOpaque(true);
        info.setBackground(c);
    }

    /** The colour of the match numbers; <code>null</code> shows none. */
    public void setInfoText(Color c) {
        info.setVisible(c != null);
        info.setForeground(c);
    }

    public void setInfoBorder(Color c) {
        info.setBorder(BorderFactory.createLineBorder(c));
    }

    /** The smallest size (pixels) a match is zoomed to. */
    public void setMinSize(double size) {
        action.threshold = (int) Math.round(size);
    }
}

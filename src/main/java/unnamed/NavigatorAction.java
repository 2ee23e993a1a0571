package unnamed;

import de.torrino.dxf.file.DxfEntity;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The search of a 2D view: finds the texts of the drawing that match the search text and steps
 * through them, bringing each into view; the matches are outlined in the view, the current one
 * highlighted.
 */
public final class NavigatorAction extends HandledState {

    /** The search options, shared by all views. */
    private static boolean matchCase, wholeWords, regex, backward;

    private final ModelViewController host;
    private final ZoomHandler handler;
    private final SearchPanel panel;
    private String searchText = "";
    /** The matches (FitRequest of a HitItem and its world box), for the search key. */
    private final List matches = new ArrayList();
    private String matchesKey;
    private int current = -1;

    /**
     * Create the navigator.
     *
     * @param host view to navigate
     */
    public NavigatorAction(ModelViewController host) {
        super();
        this.host = host;
        // The handler gets this navigator for its threshold and colors, and the host view to move
        // and zoom.
        setHandler(handler = new ZoomHandler(this, host));
        panel = new SearchPanel(this);
        host.getDrawingPanel().addPainter(this::paintMatches, false);
    }

    public static void setMatchCase(boolean on) {
        matchCase = on;
    }

    public static void setWholeWords(boolean on) {
        wholeWords = on;
    }

    public static void setRegex(boolean on) {
        regex = on;
    }

    /** Whether the next match is the one before. */
    public static void setBackwardSearch(boolean on) {
        backward = on;
    }

    public SearchPanel getSearchPanel() {
        return panel;
    }

    public void setSearchText(String text) {
        searchText = text == null ? "" : text;
    }

    public String getSearchText() {
        return searchText;
    }

    /** Searches the drawing anew (none shown yet); returns the number of matches. */
    public int findMatches() {
        matchesKey = null;
        return countMatches();
    }

    /** @return the number of matches of the search text with the current options */
    public int countMatches() {
        final String key = searchText + matchCase + wholeWords + regex;
        if (!key.equals(matchesKey)) {
            matchesKey = key;
            search();
        }
        return matches.size();
    }

    /** @return the index of the match shown, -1 for none */
    public int currentMatchIndex() {
        return current;
    }

    /** Steps to the next match (the one before when searching backward) and shows it; returns its index, -1 for none. */
    public int currentIndex() {
        final int n = countMatches();
        if (n == 0) return -1;
        current = backward ? (current <= 0 ? n - 1 : current - 1) : (current + 1) % n;
        handler.apply((FitRequest) matches.get(current));
        host.getDrawingPanel().repaint();
        panel.showMatches(current, n);
        return current;
    }

    public void actionPerformed(final ActionEvent e) {
        currentIndex();
    }

    private void search() {
        matches.clear();
        current = -1;
        if (searchText.length() > 0) {
            String p = regex ? searchText : Pattern.quote(searchText);
            if (wholeWords) p = "\\b(?:" + p + ")\\b";
            final Pattern pattern = Pattern.compile(p, matchCase ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            final DrawResult[] all = host.getContent().pickAt(null, host.getViewTransform());
            for (int i = 0; i < all.length; i++) collect(all[i], all[i].getDocument(), pattern);
        }
        host.getDrawingPanel().repaint();
        panel.showMatches(current, matches.size());
    }

    /** Adds the texts below an item that match (a text's parts are not searched). */
    private void collect(final DrawItem item, final DxfDocument doc, final Pattern pattern) {
        if (item.children == null) return;
        for (Iterator i = item.children.iterator(); i.hasNext(); ) {
            final HitItem child = (HitItem) i.next();
            final DxfEntity entity = child.getElement().getEntity();
            if (!(entity instanceof FontResolver)) collect(child, doc, pattern);
            else if (pattern.matcher(((FontResolver) entity).describe(doc.getHeaderCodePage())).find())
                matches.add(new FitRequest(child, child.getBounds()));
        }
    }

    /** Outlines the matches in the view, the current one highlighted. */
    private void paintMatches(final Graphics g, final java.awt.Dimension d, final boolean clipped) {
        final Graphics2D g2 = (Graphics2D) g;
        handler.applyTo((shape, color, fill) -> {
            g2.setColor(color);
            if (fill) g2.fill(shape);
            else g2.draw(shape);
        }, matches, current);
    }

    /**
     * {@inheritDoc}
     */
    protected final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

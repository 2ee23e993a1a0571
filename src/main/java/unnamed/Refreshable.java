package unnamed;

/**
 * Something shown that a view asks to refresh, e.g. when its selection changes.
 */
public interface Refreshable {
    void refresh();
}

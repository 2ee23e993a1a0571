package unnamed;

/**
 * A view controller that searches the texts of its drawing.
 */
public interface ModelWithSearch {
    /** @return the search action, or <code>null</code> */
    NavigatorAction getSearchAction();

    /** @return the panel to type the search text in, or <code>null</code> */
    SearchPanel getSearchPanel();
}

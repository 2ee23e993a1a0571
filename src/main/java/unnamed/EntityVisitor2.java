package unnamed;

/**
 * Visitor of DxfItems.
 */
public interface EntityVisitor2 {
    /**
     * Do something with a visited item.
     *
     * @param item the currently visited item
     */
    void visit(DxfItem item);
}

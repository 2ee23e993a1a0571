package unnamed;

/**
 * Visitor of DxfItems.
 */
public interface ItemVisitor {
    /**
     * Do something with a visited item.
     *
     * @param item the currently visited item
     */
    void visit(DxfItem item);
}

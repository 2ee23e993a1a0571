package unnamed;

/**
 * A node in the EED tree that is a container.
 */
public interface EedGroup extends EedNode {
    EedNode[] getChildren();

    /**
     * Children are kept in the order added, and writeTo emits them in that order.
     */
    void addChild(EedNode child);
}

package unnamed;

/**
 * What a picked item stands for: the DXF object whose rows and name the pick results show.
 */
public interface ItemOwner {
    /** @return the DXF object of the item, or <code>null</code> */
    DxfBaseObject getOwnerBlock();
}

/*
 * Base for nodes wrapping a DrawItem; getOwnerBlock gives null when the item has no owner.
 */
package unnamed;

abstract class ItemNode {
  final DrawItem source;
  
  public final DxfBaseObject getOwnerBlock() {
    ItemOwner itemOwner = this.source.getOwner();
    return (itemOwner != null) ? itemOwner.getOwnerBlock() : null;
  }
  
  protected ItemNode(DrawItem source) {
    this.source = source;
  }
  
  public abstract String getTitle();
}

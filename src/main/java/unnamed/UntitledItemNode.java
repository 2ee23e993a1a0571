/*
 * Item node without a title; its display text is the owner block's toString.
 */
package unnamed;

final class UntitledItemNode extends ItemNode {
  @Override
  public final String toString() {
    return getOwnerBlock().toString();
  }
  
  @Override
  public final String getTitle() {
    return null;
  }
  
  public UntitledItemNode(DrawItem source) {
    super(source);
  }
}

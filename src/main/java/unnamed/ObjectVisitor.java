/*
 * Callback interface whose single method receives each DxfBaseObject it is given.
 */
package unnamed;

public interface ObjectVisitor {
  public void visit(DxfBaseObject obj);
}

/*
 * Item node for a whole draw result, shown by its bare file name, while getTitle gives the full
 * name.
 */
package unnamed;

import java.io.File;

final class FileItemNode extends ItemNode {
  private final String fileName;
  
  @Override
  public final String toString() {
    return this.fileName;
  }
  
  @Override
  public final String getTitle() {
    return this.source.getDocument().getFileName();
  }
  
  public FileItemNode(DrawResult result) {
    super(result);
    String str = result.document.getFileName();
    // Cuts after the last '/' or platform separator, so "a/b/c.dxf" gives "c.dxf"; with neither,
    // the name stays whole.
    int i = Math.max(str.lastIndexOf('/'), str.lastIndexOf(File.separatorChar));
    this.fileName = (i < 0) ? str : str.substring(i + 1);
  }
}

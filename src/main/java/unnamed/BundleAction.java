/*
 * A group node written as an action tag whose key is its name attribute. Its children are written
 * and registered as for any group, and its name attribute is written after the comment attribute.
 */
package unnamed;

import de.torrino.i18n.XmlResourceBundle;

import org.xml.sax.Attributes;

public final class BundleAction extends BundleGroup
{
  private final String name;

  BundleAction(Attributes attributes)
  {
    super(attributes);
//noinspection HardCodedStringLiteral
    name = attributes.getValue("name");
  }
  /**
   * Built this way the node has a null comment, so no comment attribute is written.
   */
  public BundleAction(String name)
  {
    this.name = name;
  }

  public final String tagName()
  {
    return "action";
  }

  protected final void writeAttributes(StringBuilder sb)
  {
    super.writeAttributes(sb);
//noinspection HardCodedStringLiteral
    XmlResourceBundle.appendAttribute(sb, "name", name);
  }

  public final String key()
  {
    return name;
  }
}

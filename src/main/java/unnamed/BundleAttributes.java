package unnamed;

import de.torrino.i18n.XmlResourceBundle;

import org.xml.sax.Attributes;

/**
 * The root group of a bundle file, the <code>i18n</code> element, which carries the file format
 * version.
 */
public final class BundleAttributes extends BundleGroup
{
  public final String version;

  public BundleAttributes(Attributes attributes)
  {
    super(attributes);
//noinspection HardCodedStringLiteral
    version = attributes.getValue("version");
  }

  public final String tagName()
  {
    return "i18n";
  }

  protected final void writeAttributes(StringBuilder sb)
  {
//noinspection HardCodedStringLiteral
    XmlResourceBundle.appendAttribute(sb, "version", version);
    super.writeAttributes(sb);
  }
}

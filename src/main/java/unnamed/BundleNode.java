/*
 * Base of the XML resource bundle tree. toXml writes a start tag, body and end tag, or a single
 * self-closing tag when hasBody is false. Subclasses supply the tag name and key and may add
 * attributes or a body. The optional comment is written as an attribute by the base
 * writeAttributes when it is not null.
 */
package unnamed;

import de.torrino.i18n.XmlResourceBundle;

import java.util.Map;

import org.xml.sax.Attributes;

public abstract class BundleNode
{
  String comment;

  public String toXml()
  {
    StringBuilder sb = new StringBuilder();
    if(hasBody())
    {
      // The start tag ends without a newline and the end tag adds one, so a body's text follows
      // the start tag directly.
      writeStart(sb);
      writeBody(sb);
      writeEnd(sb);
    }
    else
      writeEmpty(sb);
    return sb.toString();
  }

  public abstract void register(Map m);

  public abstract String tagName();

  public abstract String key();

  /**
   * getValue gives null when the attribute is absent, so such a node writes no comment attribute.
   */
  protected BundleNode(Attributes attributes)
  {
//noinspection HardCodedStringLiteral
    comment = attributes.getValue("comment");
  }

  protected BundleNode(String comment)
  {
    this.comment = comment;
  }

  public String getComment()
  {
    return comment;
  }

  protected void writeAttributes(StringBuilder sb)
  {
    if(comment!=null)
      //noinspection HardCodedStringLiteral
      XmlResourceBundle.appendAttribute(sb, "comment", comment);
  }

  protected void writeEmpty(StringBuilder sb)
  {
    sb.append('<').append(tagName());
    writeAttributes(sb);
    sb.append("/>\n");
  }

  protected void writeStart(StringBuilder sb)
  {
    sb.append('<').append(tagName());
    writeAttributes(sb);
    sb.append('>');
  }

  protected void writeEnd(StringBuilder sb)
  {
    sb.append("</").append(tagName()).append(">\n");
  }

  protected void writeBody(StringBuilder sb)
  {
  }

  protected boolean hasBody()
  {
    return true;
  }
}

/*
 * One keyed resource of the bundle, read from or written as a res tag. A resource either has a
 * type and a value, written as the tag body in the type's text form, or is inheriting: no type, no
 * value and an empty tag. Only non-inheriting resources enter the map passed to register.
 */
package unnamed;

import de.torrino.i18n.XmlResourceBundle;

import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class BundleResource extends BundleNode
{
  final String key;
  public Object value;

  BundleType type;
  boolean inherit;

  BundleResource(Attributes attributes) throws SAXException
  {
    super(attributes);
    final String key = attributes.getValue("key");
    if(key==null)
      throw new SAXException("No attribute " + "key" + " " + "in" + " <" + "res" + "> " + "tag!");
    // The key is unescaped when read and escaped again when written, so the field always holds the
    // unescaped form.
    this.key = XmlResourceBundle.unescape(key);
//noinspection HardCodedStringLiteral
    String inh = attributes.getValue("inheret");
    // The same attribute name is used when writing, so both sides must change together.
    // Boolean.valueOf gives true only for "true" in any case; anything else, or no attribute,
    // means not inheriting.
    if(inh!=null)
      inherit = Boolean.valueOf(inh).booleanValue();
    // The type is required and checked only for non-inheriting resources; its name is looked up in
    // the bundle's type table.
    if(!inherit)
    {
//noinspection HardCodedStringLiteral
      final String type = attributes.getValue("type");
      if(type==null)
        throw new SAXException("No attribute " + "type" + " " + "in" + " <" + "res" + "> " + "tag!");
      this.type = (BundleType)XmlResourceBundle.getTypes().get(type);
      if(this.type==null)
        throw new SAXException("Unknown value for type attribute" + " " + "in" + " <" + "res" + "> " + "tag" + ":" + " '" + type + "'!");
    }
  }

  public BundleResource(String key, Object value, BundleType type, String comment)
  {
    super(comment);
    this.key = key;
    this.value = value;
    this.type = type;
  }
  /**
   * Creates an inheriting resource with no type, value or comment.
   */
  public BundleResource(String key)
  {
    super((String) null);
    this.key = key;
    inherit = true;
  }

  protected final void writeAttributes(StringBuilder sb)
  {
    XmlResourceBundle.appendAttribute(sb, "key", XmlResourceBundle.escape(key));
    if(inherit)
    {
//noinspection HardCodedStringLiteral
      XmlResourceBundle.appendAttribute(sb, "inheret", "true");
    }
    else
//noinspection HardCodedStringLiteral
      XmlResourceBundle.appendAttribute(sb, "type", XmlResourceBundle.escape(type.getName()));
    super.writeAttributes(sb);
  }

  protected final void writeBody(StringBuilder sb)
  {
    if(!inherit)
      sb.append(type.toText(value));
  }

  /**
   * Type and value are compared only when not inheriting; values go through type.valueEquals
   * rather than equals.
   */
  public final boolean equals(Object o)
  {
    if(this==o)
      return true;
    if(o==null || getClass()!=o.getClass())
      return false;

    final BundleResource that = (BundleResource)o;

    if(inherit!=that.inherit)
      return false;
    if(getComment() !=null ? !getComment() .equals(that.getComment() ) : that.getComment() !=null)
      return false;
    if(!key.equals(that.key))
      return false;
    if(!inherit)
    {
      if(!type.equals(that.type))
      {
        return false;
      }
      if(!type.valueEquals(value, that.value))
        return false;
    }

    return true;
  }

  public final int hashCode()
  {
    int result = key.hashCode();
    result = 31 * result + (value != null ? value.hashCode() : 0);
    result = 31 * result + (type !=null ? type.hashCode() : 0);
    result = 31 * result + (getComment() !=null ? getComment() .hashCode() : 0);
    result = 31 * result + (inherit?1:0);
    return result;
  }

  public final void register(Map map)
  {
    if(!inherit)
    {
      map.put(key, this);
    }
  }

  public final String tagName()
  {
    return "res";
  }

  public final String key()
  {
    return key;
  }

  /**
   * Inheriting resources have no body, so toXml writes a self-closing tag for them.
   */
  protected final boolean hasBody()
  {
    return !inherit;
  }
}

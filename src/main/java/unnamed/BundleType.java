/*
 * Named converter between resource values and their XML body text, with its own value equality.
 * STRING keeps read text unchanged and escapes it on write.
 */
package unnamed;

import de.torrino.i18n.XmlResourceBundle;

public abstract class BundleType
{
  final String typeName;

  public String getName()
  {
    return typeName;
  }

  public abstract String toText(Object value);

  public abstract Object fromText(String text);

  public abstract boolean valueEquals(Object v1, Object v2);

  /**
   * Package-private, so only this package can define new types.
   */
  BundleType(String name)
  {
    typeName = name;
  }

  /** Plain text; the body is the text itself, escaped for XML. */
  public static final BundleType STRING = new BundleType("string")
  {
    public String toText(Object value)
    {
      return XmlResourceBundle.escapeXml((String)value);
    }

    public Object fromText(String text)
    {
      return text;
    }

    public boolean valueEquals(Object v1, Object v2)
    {
      // Two nulls count as equal.
      return v1==null ? v2==null : v1.equals(v2);
    }
  };
}

package unnamed;

/**
 * Converts resource values to and from the text of the XML body.
 */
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

  BundleType(String name)
  {
    typeName = name;
  }
}

package unnamed;

/**
 * A count of entities under one name.
 */
public final class NameCount implements PlotSettingsSource
{
    public final String name;
    public int count;

    public NameCount(String name)
    {
        this.name = name;
    }

    public NameCount(NameCount src)
    {
        name = src.name;
        count = src.count;
    }

    public String toString()
    {
        return name + " (" + count + ")";
    }

    /** The type name (the "entity" column of the statistics). */
    public String getName()
    {
        return name;
    }

    /** The count, an Integer (the "count" column of the statistics). */
    public Object getHandle()
    {
        return Integer.valueOf(count);
    }

    /** A count has no group codes. */
    public String getDescription()
    {
        return "";
    }

    /** A count links to no object. */
    public AttributeSource getAttributeSource()
    {
        return null;
    }
}

package unnamed;

/**
 * A count of entities under one name.
 */
public final class NameCount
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
}

package unnamed;

/**
 * An entry of a DICTIONARY object: a name (3) with the handle of its object (350 or 360).
 */
public final class DictionaryEntry
{
    public final String name;
    public final Handle handle;

    public DictionaryEntry(String name, Handle handle)
    {
        this.name = name;
        this.handle = handle;
    }
}

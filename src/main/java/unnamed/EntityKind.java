/*
 * Wraps a type name string; the constants cover the basic entity types, and more kinds can be made
 * with the public constructor, e.g. new EntityKind("ARC") matches ARC in sets and maps.
 */
package unnamed;

/**
 * The type of an entity, as the visitors distinguish them. Kinds with the same name are equal.
 */
public final class EntityKind
{
    /**
     * The name is 3DFACE, but a Java identifier cannot begin with a digit, hence FACE3D.
     */
    public static final EntityKind FACE3D = new EntityKind("3DFACE");
    public static final EntityKind ARC = new EntityKind("ARC");
    public static final EntityKind ATTDEF = new EntityKind("ATTDEF");
    public static final EntityKind ATTRIB = new EntityKind("ATTRIB");
    public static final EntityKind BLOCK = new EntityKind("BLOCK");
    public static final EntityKind CIRCLE = new EntityKind("CIRCLE");
    public static final EntityKind DIMENSION = new EntityKind("DIMENSION");
    public static final EntityKind INSERT = new EntityKind("INSERT");
    public static final EntityKind LINE = new EntityKind("LINE");
    public static final EntityKind POINT = new EntityKind("POINT");
    public static final EntityKind POLYLINE = new EntityKind("POLYLINE");
    public static final EntityKind SOLID = new EntityKind("SOLID");
    public static final EntityKind TEXT = new EntityKind("TEXT");
    public static final EntityKind TRACE = new EntityKind("TRACE");

    private final String name;

    /**
     * The name must not be null: equals and hashCode call methods on it.
     */
    public EntityKind(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public boolean equals(Object o)
    {
        // instanceof is false for null, so equals(null) returns false.
        return o instanceof EntityKind && ((EntityKind) o).name.equals(name);
    }

    public int hashCode()
    {
        // Uses the name's hash, so kinds that are equal also hash alike.
        return name.hashCode();
    }

    public String toString()
    {
        // Returns the bare name, e.g. "3DFACE" for FACE3D.
        return name;
    }
}

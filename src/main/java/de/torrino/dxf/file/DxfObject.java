package de.torrino.dxf.file;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Direction3D;
import unnamed.CodeHandler;
import unnamed.DxfDocument;
import unnamed.EedReader;
import unnamed.Vector3D;

/**
 * Root of everything a DXF file holds as records: entities, table entries and objects. The lexer
 * creates one per "0 NAME" group through {@link #create(String)}, hands it the following groups and
 * calls {@link #attach(DxfDocument)} at the end.
 */
public abstract class DxfObject implements CodeHandler
{
    /**
     * Record name → public no-arg constructor of the class de.torrino.dxf.file.Dxf&lt;NAME&gt;, or
     * null if there is none.
     */
    private static final Map<String, Constructor<?>> FACTORY = new HashMap<String, Constructor<?>>();

    private Object owner;
    private int filePosition;
    private EedReader eed;

    protected DxfObject()
    {
    }

    protected DxfObject(DxfObject src)
    {
        owner = src.owner;
        filePosition = src.filePosition;
        eed = src.eed;
    }

    /**
     * Creates the object for a record name. The class is found by its name
     * (de.torrino.dxf.file.Dxf&lt;NAME&gt;, with a public no-arg constructor); unknown names give
     * an unsupported placeholder entity.
     */
    public static DxfObject create(String dxfName)
    {
        Constructor<?> ctor;
        synchronized (FACTORY)
        {
            if (FACTORY.containsKey(dxfName))
                ctor = FACTORY.get(dxfName);
            else
                FACTORY.put(dxfName, ctor = findConstructor(dxfName));
        }
        if (ctor != null)
        {
            try
            {
                return (DxfObject) ctor.newInstance();
            }
            catch (ReflectiveOperationException e)
            {
                throw new IllegalStateException("cannot create " + dxfName, e);
            }
        }
        return new DxfUnsupported(dxfName);
    }

    private static Constructor<?> findConstructor(String dxfName)
    {
        if (dxfName == null || !dxfName.matches("[A-Z0-9_]+"))
            return null;
        try
        {
            Class<?> c = Class.forName(DxfObject.class.getPackage().getName() + ".Dxf" + dxfName);
            if (!DxfObject.class.isAssignableFrom(c) || Modifier.isAbstract(c.getModifiers()))
                return null;
            return c.getConstructor();
        }
        catch (ClassNotFoundException | NoSuchMethodException | LinkageError e)
        {
            return null;
        }
    }

    /**
     * Creates the entity for a record name.
     *
     * @throws ClassCastException if the name is that of a table entry or object
     */
    public static DxfEntity createEntity(String dxfName)
    {
        return (DxfEntity) create(dxfName);
    }

    public boolean handleReal(short code, double value, DxfDocument doc)
    {
        return false;
    }

    public boolean handleShort(short code, short value, DxfDocument doc)
    {
        return false;
    }

    public boolean handleInt(short code, int value, DxfDocument doc)
    {
        return false;
    }

    public boolean handleString(short code, String value, DxfDocument doc)
    {
        return false;
    }

    public boolean handleBytes(short code, byte[] value, DxfDocument doc)
    {
        return false;
    }

    /**
     * Called once when all groups of the object are read.
     *
     * @return false if the object is unusable and must be dropped
     */
    public boolean attach(DxfDocument doc)
    {
        return true;
    }

    /**
     * Indicates a record that ends a list (ENDSEC, ENDTAB, ENDBLK, SEQEND).
     */
    public boolean isTerminator()
    {
        return false;
    }

    /**
     * Returns the record name, e.g. "LAYOUT" for DxfLAYOUT; named records override it.
     */
    public String getName()
    {
        String n = getClass().getSimpleName();
        return n.startsWith("Dxf") ? n.substring(3) : n;
    }

    /**
     * The name, as a pick result's tree labels the object.
     */
    @Override
    public String toString()
    {
        return getName();
    }

    public Object getOwner()
    {
        return owner;
    }

    public void setOwner(Object owner)
    {
        this.owner = owner;
    }

    /**
     * Returns the line (byte offset in binary files) the record started at.
     */
    public final int getFilePosition()
    {
        return filePosition;
    }

    public final void setFilePosition(int position)
    {
        filePosition = position;
    }

    /**
     * Returns the extended entity data, or null if the record has none.
     */
    public final EedReader getEed()
    {
        return eed;
    }

    public final void setEed(EedReader eed)
    {
        this.eed = eed;
    }

    /**
     * Sets one coordinate of a point.
     *
     * @param idx 1 = x, 2 = y, 3 = z; other indices are ignored
     */
    protected void setCoordinate(Vector3D v, int idx, double value)
    {
        setPointCoordinate(v, idx, value);
    }

    public static void setPointCoordinate(Vector3D v, int idx, double value)
    {
        switch (idx)
        {
            case 1:
                v.x = value;
                break;
            case 2:
                v.y = value;
                break;
            case 3:
                v.z = value;
                break;
        }
    }

    /**
     * @return a copy of the list, or null for null
     */
    public static List copyList(List list)
    {
        return list != null ? new ArrayList(list) : null;
    }

    /**
     * @return a copy of the point, or null for null
     */
    public static Vector3D toPoint(Vector3D p)
    {
        return p != null ? new Vector3D(p) : null;
    }

    /**
     * @return a copy of the vector as a direction, or null for null
     */
    public static Direction3D toVector(Vector3D v)
    {
        return v != null ? new Direction3D(v) : null;
    }
}

package unnamed;

import de.torrino.dxf.file.DxfTable;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Stores entries of one table such as LAYER or LTYPE.
 */
final class TableGroup
      extends DxfBaseObject
{
    private String name;
    /**
     * This is the handle the group prefers, made from the number given to the constructor. It is
     * null for unknown tables.
     */
    private Handle groupCode;
    private DxfMap entriesByName = new DxfMap();
    /**
     * All entries in insertion order, including duplicates. entriesByName indexes the same
     * objects.
     */
    private List entries;

    /**
     * Creates a new instance.
     *
     * @param name      the name of the table
     * @param groupCode the default handle value of the table
     * @param deflt     not used
     */
    public TableGroup(String name, int groupCode, boolean deflt)
    {
        super();
        this.name = name;
        this.groupCode = new Handle(groupCode);
        entries = new LinkedList();
    }

    /**
     * Creates a new instance for unknown tables.
     *
     * @param name the name of the table
     */
    public TableGroup(String name)
    {
        super();
        this.name = name;
        groupCode = null;
        entries = new LinkedList();
    }

    /**
     * Add a single entry.
     *
     * @param entry the entry to add
     */
    @SuppressWarnings("unchecked")
    public final void addEntry(DxfTable entry)
    {
        // The key is the upper-cased name, as findEntry upper-cases its argument.
        List sameNames = (List) entriesByName.get(entry.name.toUpperCase());
        if (sameNames == null)
        {
            sameNames = new LinkedList();
            entriesByName.put(entry.name.toUpperCase(), sameNames);
        }
        // Duplicate names are kept. findEntry returns the one added last.
        sameNames.add(entry);
        entries.add(entry);
    }

    /**
     * Find an entry in the table
     *
     * @param name the name of the entry
     * @return the last entry added with this name, or <CODE>null</CODE> if no entry
     *         with the name <CODE>name</CODE> exists.
     */
    public final DxfTable findEntry(String name)
    {
        List sameNames = (List) this.entriesByName.get(name.toUpperCase());
        if (sameNames != null && !sameNames.isEmpty())
        {
            return (DxfTable) sameNames.get(sameNames.size() - 1);
        }
        else
            return null;
    }

    /**
     * Returns a list of all entries.
     *
     * @return a list of all entries.
     */
    public final List getEntries()
    {
        // This is a read-only view, so entries added later show up in it.
        return Collections.unmodifiableList(this.entries);
    }

    /**
     * Returns the number of entries.
     *
     * @return the number of entries.
     */
    public final int getCount()
    {
        return this.entries.size();
    }

    /**
     * Returns a copy of the map of entries by name.
     *
     * @return a copy of the map of entries by name.
     */
    public final DxfMap getModel()
    {
        return new DxfMap(this.entriesByName);
    }

    /**
     * With header handling, the default handle is set if no handle
     * is set and the default handle is still free, then a handle is assigned.
     *
     * @param context the context for writing
     */
    final void ensureDefault(DxfDocument context)
    {
        if (context.hasHeaderHandling())
        {
            // The preferred handle is only taken when no handle is set and no object in the
            // context already uses it.
            if (this.handle == null
                  && context.getByHandle(this.groupCode) == null)
            {
                setHandle(this.groupCode, context);
            }
            // This runs whether or not the preferred handle was taken.
            context.assignHandle(this);
        }
    }

    @Override
    public final boolean handleReal(short groupCode, double value, DxfDocument context)
    {
        return super.handleReal(groupCode, value, context);
    }

    /**
     * Handles the group code 340.
     *
     * @param groupCode group code
     * @param value     value of the group as string
     * @param context   the context for reading
     * @return <CODE>true</CODE> if this handled the group,
     *         <CODE>false</CODE> otherwise.
     */
    @Override
    public final boolean handleString(short groupCode, String value, DxfDocument context)
    {
        switch (groupCode)
        {
            case 340:
                // the handle is parsed but not kept
                Handle.parse(value);
                return true;
            default:
                return super.handleString(groupCode, value, context);
        }
    }

    /**
     * Ignores the group codes 70 and 71.
     *
     * @param groupCode group code
     * @param value     value of the group
     * @param context   the context for reading
     * @return <CODE>true</CODE> if this handled the group,
     *         <CODE>false</CODE> otherwise.
     */
    @Override
    public final boolean handleShort(short groupCode, short value, DxfDocument context)
    {
        // Codes 70 and 71 are consumed here so they never reach the superclass.
        switch (groupCode)
        {
            case 70:
            case 71:
                return true;
        }
        return super.handleShort(groupCode, value, context);
    }

    /**
     * Handles an int group.
     *
     * @param groupCode group code
     * @param context   the context for reading
     * @param value     value of the group
     * @return <CODE>true</CODE> if this handled the group,
     *         <CODE>false</CODE> otherwise.
     */
    @Override
    public final boolean handleInt(short groupCode, int value, DxfDocument context)
    {
        return super.handleInt(groupCode, value, context);
    }

    @Override
    public final boolean handleBytes(short groupCode, byte[] value, DxfDocument context)
    {
        return super.handleBytes(groupCode, value, context);
    }

    /**
     * Calls attach on all the entries.
     *
     * @param context the context for writing
     * @return always <CODE>true</CODE>
     */
    @Override
    public final boolean attach(DxfDocument context)
    {
        for (Iterator entryIt = this.entries.iterator(); entryIt.hasNext(); )
        {
            DxfTable entry = (DxfTable) entryIt.next();
            entry.attach(context);
        }
        return true;
    }

    /**
     * Returns the name of this table.
     *
     * @return the name of this table.
     */
    public final String getName()
    {
        return this.name;
    }

    /**
     * Calls assignHandle on all the contained entries.
     *
     * @param context the context for writing
     */
    public final void finishEntries(DxfDocument context)
    {
        // Entries get handles in insertion order.
        for (Iterator entryIt = this.entries.iterator(); entryIt.hasNext(); )
            ((DxfTable) entryIt.next()).assignHandle(context);
    }
}

/*
 * Holds the boundary flags (group code 92) and the source entity handles that every hatch boundary
 * kind shares, and reports them as attribute entries. Code 97 announces how many handles follow
 * and each code 330 adds one, with the return value telling the caller whether more are expected.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * HatchBoundary.
 */
public abstract class HatchBoundary implements
    HatchEdge
{
    // Group codes common to boundary objects
    private int edgeCount;
    /**
     * Handles parsed from code 330 in arrival order; null until code 97 gives a positive count or
     * the first 330 arrives.
     */
    private Collection/*<Handle>*/ sourceHandles;

    /**
     * The boundary flags
     */
    int flags;

    /**
     * Initializes the boundary flags
     * @param flags
     *          the boundary flags
     */
    protected HatchBoundary(int flags)
    {
        super();
        this.flags = flags;
    }

    /**
     * Returns the boundary flags.
     * @return
     *          the value being associated with 92
     */
    public final int getFlags()
    {
        return flags;
    }

    // Parsing
    public boolean handleInt(short code, int count,
            DxfDocument document)
    {
        switch (code)
        {
            case 97:
                // The count is stored even when it is 0 or negative, but then no list is created
                // and the code is reported as not handled.
                this.edgeCount = count;
                if (count > 0)
                {
                    sourceHandles = new ArrayList();
                    return true;
                }
                return false;
        }
        return false;
    }

    public boolean handleString(short code, String value,
            DxfDocument document)
    {
        switch (code)
        {
            case 330:
                if (sourceHandles == null)
                {
                    // Created here when a 330 arrives without a positive 97 before it; edgeCount
                    // is then 0, so the call returns false.
                    sourceHandles = new LinkedList();
                }
                sourceHandles.add(Handle.parse(value));
                // Returns true while fewer than edgeCount handles are held; with a count of 2, the
                // first 330 returns true and the second returns false.
                return sourceHandles.size() < edgeCount;
            default:
                return false;
        }
    }

    public void addAttributes(DxfDocument document, Collection attributes)
    {
        attributes.add(InfoEntry
                .forInt("infHATCHboundsTypeFlag", flags, 92));
        if (sourceHandles != null)
        {
            attributes.add(InfoEntry
                    .forInt("infHATCHboundsNrSourceEntities",
                            sourceHandles.size(), 97));
            for (Iterator it = sourceHandles.iterator(); it.hasNext();)
            {
                attributes.add(InfoEntry
                        .forHandle("infHATCHboundsSourceEntity", (Handle) it.next(),
                                330));
            }
        }
        else
        {
            // With no handle list, the source entity count is reported as 0 and no handle entries
            // follow.
            attributes.add(InfoEntry
                    .forInt("infHATCHboundsNrSourceEntities", 0, 97));
        }
    }
}

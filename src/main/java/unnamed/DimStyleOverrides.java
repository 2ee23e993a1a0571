/*
 * Layers dimension-style overrides read from extended data over a referenced DxfDIMSTYLE. The
 * constructor accepts only an "ACAD" application group whose first child is a leaf flattening to a
 * single 1000 group reading "DSTYLE"; the second child is read as pairs of a 1070 index followed
 * by its value. Lookups prefer a stored value and otherwise defer to DimStyleBase.
 */
package unnamed;

import de.torrino.dxf.file.DxfDIMSTYLE;

public final class DimStyleOverrides extends DimStyleBase {

    /**
     * Stays null when the extended data lacks the expected shape, which makes every lookup fall
     * back to the base style.
     */
    private DxfGroup[] overrides = null;
    private final AcadVersion nameTable;

    public DimStyleOverrides(
            final DxfDIMSTYLE in_Reference,
            final EedReader in_EedReader,
            final AcadVersion in_NameTable) {
        super(in_Reference);
        nameTable = in_NameTable;
        if (in_EedReader == null) {
            return;
        }
        final AppEedGroup appGroup = in_EedReader.findAppGroup("ACAD");
        if (appGroup == null) {
            return;
        }
        final EedNode[] children = appGroup.getChildren();
        if (children.length < 2) {
            return;
        }
        if (children[0].getChildren() != null) {
            return;
        }
        final DxfGroup[] flattenIndex = children[0].flatten(false);
        if (flattenIndex.length != 1) {
            return;
        }
        if (flattenIndex[0].getGroupCode() != 1000) {
            return;
        }
        if (!"DSTYLE".equals(flattenIndex[0].getStringValue())) {
            return;
        }
        final DxfGroup[] flatten = children[1].flatten(false);
        int i = 0;
        int length = 0;
        // The first pass reads only even positions as indices and finds the largest, so one array
        // holds every slot; pairs (1070:40, value) and (1070:3, value) give an array of 41.
        while (i < flatten.length) {
            if (flatten[i].getGroupCode() == 1070) {
                final short value;
                if ((value = ((ShortGroupCode)flatten[i]).value) > length) {
                    length = value;
                }
            }
            i += 2;
        }
        overrides = new DxfGroup[length + 1];
        for (int n2 = 0; n2 < flatten.length; n2 += 2) {
            if (flatten[n2].getGroupCode() == 1070) {
                try {
                    final short value2 = ((ShortGroupCode)flatten[n2]).value;
                    // The value is re-tagged with its index as group code; a failing pair, such as
                    // a negative index or a missing value, is printed and skipped.
                    overrides[value2] = flatten[n2 + 1].withGroupCode(value2);
                }
                catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    @Override
    public final DxfGroup getOverride(final int in_Index) {
        if (overrides != null && in_Index < overrides.length && in_Index >= 0) {
            final DxfGroup dxfGroup = overrides[in_Index];
            if (dxfGroup != null) {
                return dxfGroup;
            }
        }
        return super.getOverride(in_Index);
    }

    @Override
    public final DxfGroup getOverrideByName(final String in_Name) {
        return this.getOverride(DxfDIMSTYLE.getVariableIndex(nameTable, in_Name));
    }

}

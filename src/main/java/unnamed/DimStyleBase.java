package unnamed;

import de.torrino.dxf.file.DxfBLOCK;
import de.torrino.dxf.file.DxfDIMSTYLE;

import java.util.HashMap;
import java.util.Map;

/**
 * The values of a dimension style, by group code or by variable name. Variables the style lacks
 * have the defaults of the public DXF reference (imperial drawings).
 */
public class DimStyleBase implements DimStyleLookup
{
    private static final Map<String, Double> DEFAULTS = new HashMap<String, Double>();
    static
    {
        Object[] d = {"DIMSCALE", 1.0, "DIMASZ", 0.18, "DIMEXO", 0.0625, "DIMDLI", 0.38, "DIMEXE", 0.18,
              "DIMTXT", 0.18, "DIMCEN", 0.09, "DIMALTF", 25.4, "DIMLFAC", 1.0, "DIMTFAC", 1.0, "DIMGAP", 0.09,
              "DIMTIH", 1.0, "DIMTOH", 1.0, "DIMALTD", 2.0, "DIMTOFL", 0.0, "DIMDEC", 4.0, "DIMTDEC", 4.0,
              "DIMLUNIT", 2.0, "DIMAUNIT", 0.0, "DIMFIT", 3.0, "DIMATFIT", 3.0, "DIMTMOVE", 0.0, "DIMJUST", 0.0};
        for (int i = 0; i < d.length; i += 2)
            DEFAULTS.put((String) d[i], (Double) d[i + 1]);
    }

    private final DxfDIMSTYLE reference;

    public DimStyleBase(DxfDIMSTYLE reference)
    {
        this.reference = reference;
    }

    /**
     * Returns the value stored under the group code in the style, or null.
     */
    public DxfGroup getOverride(int index)
    {
        return reference != null ? reference.getGroup(index) : null;
    }

    public DxfGroup getOverrideByName(String name)
    {
        AcadVersion version = reference != null ? reference.getVersion() : AcadVersion.R11_R12;
        return getOverride(DxfDIMSTYLE.getVariableIndex(version, name));
    }

    public int getInt(String name)
    {
        return (int) Math.round(getDouble(name));
    }

    /**
     * Returns a numeric variable, the default of the variable if the style has no value.
     */
    public double getDouble(String name)
    {
        DxfGroup g = getOverrideByName(name);
        if (g != null && g.getValue() instanceof Number)
            return ((Number) g.getValue()).doubleValue();
        Double d = DEFAULTS.get(name.toUpperCase());
        return d != null ? d.doubleValue() : 0.0;
    }

    /**
     * Returns the block of the arrow heads (DIMBLK), by handle from R2000 on and by name before;
     * null for the default closed filled arrow.
     */
    public DxfBLOCK getArrowBlock(DxfDocument doc)
    {
        DxfGroup g = getOverrideByName("DIMBLK");
        if (g == null || !(g.getValue() instanceof String) || g.getStringValue().length() == 0)
            return null;
        if (g.getGroupCodeType().getValueType() == GroupCodeType.HANDLE)
            return doc.getBlockByHandle(Handle.parse(g.getStringValue()));
        return doc.getBlock(g.getStringValue());
    }
}

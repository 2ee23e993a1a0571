package de.torrino.dxf.file;

import java.util.HashMap;
import java.util.Map;

import unnamed.AcadVersion;
import unnamed.DxfDocument;
import unnamed.DxfFileException;
import unnamed.DxfGroup;
import unnamed.DxfItem;
import unnamed.IntGroupCode;
import unnamed.RealEedEntry;
import unnamed.ShortGroupCode;
import unnamed.StringGroupCode;
import unnamed.TablesSection;

/**
 * A dimension style (DIMSTYLE table entry). The dimension variables are kept as groups under their
 * group codes, which are also the indices of the DSTYLE overrides in extended data.
 */
public class DxfDIMSTYLE extends DxfFlaggedTable
{
	/**
	 * Dimension variable names by group code (public DXF reference, DIMSTYLE).
	 */
	private static final Map<String, Integer> CODES = new HashMap<String, Integer>();
	static
	{
		String[] names = {"3 DIMPOST", "4 DIMAPOST", "40 DIMSCALE", "41 DIMASZ", "42 DIMEXO", "43 DIMDLI",
			"44 DIMEXE", "45 DIMRND", "46 DIMDLE", "47 DIMTP", "48 DIMTM", "140 DIMTXT", "141 DIMCEN",
			"142 DIMTSZ", "143 DIMALTF", "144 DIMLFAC", "145 DIMTVP", "146 DIMTFAC", "147 DIMGAP",
			"148 DIMALTRND", "71 DIMTOL", "72 DIMLIM", "73 DIMTIH", "74 DIMTOH", "75 DIMSE1", "76 DIMSE2",
			"77 DIMTAD", "78 DIMZIN", "79 DIMAZIN", "170 DIMALT", "171 DIMALTD", "172 DIMTOFL", "173 DIMSAH",
			"174 DIMTIX", "175 DIMSOXD", "176 DIMCLRD", "177 DIMCLRE", "178 DIMCLRT", "179 DIMADEC",
			"270 DIMUNIT", "271 DIMDEC", "272 DIMTDEC", "273 DIMALTU", "274 DIMALTTD", "275 DIMAUNIT",
			"276 DIMFRAC", "277 DIMLUNIT", "278 DIMDSEP", "279 DIMTMOVE", "280 DIMJUST", "281 DIMSD1",
			"282 DIMSD2", "283 DIMTOLJ", "284 DIMTZIN", "285 DIMALTZ", "286 DIMALTTZ", "287 DIMFIT",
			"288 DIMUPT", "289 DIMATFIT", "340 DIMTXSTY", "341 DIMLDRBLK", "371 DIMLWD", "372 DIMLWE"};
		for (String n : names)
		{
			int sp = n.indexOf(' ');
			CODES.put(n.substring(sp + 1), Integer.valueOf(n.substring(0, sp)));
		}
	}

	private final Map<Integer, DxfGroup> values = new HashMap<Integer, DxfGroup>();

	/**
	 * Version of the file the style was read from; it decides the codes of DIMBLK, DIMBLK1, DIMBLK2.
	 */
	private AcadVersion version = AcadVersion.R11_R12;

	public DxfDIMSTYLE()
	{
	}

	public DxfDIMSTYLE(String name)
	{
		super(name);
	}

	/**
	 * Returns the group code of a dimension variable, -1 for unknown names. DIMBLK, DIMBLK1 and
	 * DIMBLK2 are names under codes 5, 6, 7 before R2000 and handles under 342, 343, 344 from then on.
	 */
	public static int getVariableIndex(AcadVersion version, String dimVar)
	{
		String name = dimVar.toUpperCase();
		int blk = name.equals("DIMBLK") ? 0 : name.equals("DIMBLK1") ? 1 : name.equals("DIMBLK2") ? 2 : -1;
		if (blk >= 0)
			return (version != null && version.isAfter(AcadVersion.V2000) ? 342 : 5) + blk;
		Integer code = CODES.get(name);
		return code != null ? code.intValue() : -1;
	}

	/**
	 * DIMSTYLE entries carry their handle under group code 105, since 5 is DIMBLK.
	 */
	@Override
	protected short handleCode()
	{
		return 105;
	}

	/**
	 * Returns the value of a dimension variable by its group code, or null if the style has none.
	 */
	public final DxfGroup getGroup(int code)
	{
		return values.get(code);
	}

	public final AcadVersion getVersion()
	{
		return version;
	}

	private boolean isVariable(short code)
	{
		return code >= 3 && code <= 7 || code >= 40 && code <= 48 || code >= 140 && code <= 148
			|| code >= 71 && code <= 79 || code >= 170 && code <= 179 || code >= 270 && code <= 289
			|| code >= 340 && code <= 344 || code == 371 || code == 372;
	}

	/**
	 * Makes the group of a value; throws for a code of another value type.
	 */
	private interface GroupMaker
	{
		DxfGroup make() throws DxfFileException;
	}

	/**
	 * Keeps the value of a dimension variable; other codes are left to the superclass.
	 */
	private boolean put(short code, GroupMaker maker)
	{
		if (!isVariable(code))
			return false;
		try
		{
			values.put(Integer.valueOf(code), maker.make());
			return true;
		}
		catch (DxfFileException e)
		{
			return false;
		}
	}

	@Override
	public boolean handleReal(short code, double value, DxfDocument doc)
	{
		return put(code, () -> new RealEedEntry(code, value)) || super.handleReal(code, value, doc);
	}

	@Override
	public boolean handleShort(short code, short value, DxfDocument doc)
	{
		return code != 70 && put(code, () -> new ShortGroupCode(code, value)) || super.handleShort(code, value, doc);
	}

	@Override
	public boolean handleInt(short code, int value, DxfDocument doc)
	{
		return put(code, () -> new IntGroupCode(code, value)) || super.handleInt(code, value, doc);
	}

	@Override
	public boolean handleString(short code, String value, DxfDocument doc)
	{
		return put(code, () -> new StringGroupCode(code, value)) || super.handleString(code, value, doc);
	}

	@Override
	public boolean attach(DxfDocument doc)
	{
		version = doc.getAcadVersion();
		return super.attach(doc);
	}

	@Override
	public void visit(DxfItem tables)
	{
		((TablesSection) tables).addDimStyle(this);
	}
}

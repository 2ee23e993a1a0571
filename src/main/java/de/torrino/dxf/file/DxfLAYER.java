package de.torrino.dxf.file;

import java.util.Collection;
import java.util.Comparator;

import unnamed.DxfDocument;
import unnamed.DxfItem;
import unnamed.InfoEntry;
import unnamed.LineStyle;
import unnamed.TablesSection;

/**
 * A layer (LAYER table entry).
 */
public class DxfLAYER extends DxfFlaggedTable
{
	/**
	 * Orders layer names alphabetically, ignoring case.
	 */
	public static final Comparator NAME_COMPARATOR = String.CASE_INSENSITIVE_ORDER;

	/**
	 * Orders layers by their names, ignoring case.
	 */
	public static final Comparator<DxfLAYER> LAYER_COMPARATOR = (a, b) -> NAME_COMPARATOR.compare(a.name, b.name);

	/**
	 * Color index (62); negative when the layer is off.
	 */
	private short colorIndex = 7;

	private String lineTypeName = "CONTINUOUS";

	/**
	 * Line weight (370).
	 */
	private short lineWeight = -3;

	/**
	 * The line type looked up when the layer is attached.
	 */
	private LineStyle lineType;

	public DxfLAYER()
	{
	}

	public DxfLAYER(String name)
	{
		super(name);
	}

	@Override
	public boolean handleShort(short code, short value, DxfDocument doc)
	{
		switch (code)
		{
			case 62:
				colorIndex = value;
				return true;
			case 370:
				lineWeight = value;
				return true;
			default:
				return super.handleShort(code, value, doc);
		}
	}

	@Override
	public boolean handleString(short code, String value, DxfDocument doc)
	{
		if (code == 6)
		{
			lineTypeName = value;
			return true;
		}
		return super.handleString(code, value, doc);
	}

	@Override
	public boolean attach(DxfDocument doc)
	{
		DxfLTYPE ltype = doc.getLineType(lineTypeName);
		lineType = ltype != null ? (LineStyle) ltype : DxfLTYPE.FALLBACK;
		return super.attach(doc);
	}

	@Override
	public void visit(DxfItem tables)
	{
		((TablesSection) tables).addLayer(this);
	}

	/**
	 * Returns the line style of this layer. Entities on layer "0" inside a block take the layer
	 * of the block reference.
	 *
	 * @param inherited the layer of the block reference, or null
	 */
	public final LineStyle resolveLineStyle(DxfLAYER inherited)
	{
		DxfLAYER layer = "0".equals(name) && inherited != null && inherited != this ? inherited : this;
		return layer.lineType != null ? layer.lineType : DxfLTYPE.FALLBACK;
	}

	/**
	 * @return the color index, always positive
	 */
	public final short getColorIndex()
	{
		return (short) Math.abs(colorIndex);
	}

	public final String getLineTypeName()
	{
		return lineTypeName;
	}

	/**
	 * A layer is visible when it is on (color not negative) and not frozen (flag 1).
	 */
	public final boolean isVisible()
	{
		return colorIndex >= 0 && (flags & 1) == 0;
	}

	/**
	 * Switches the layer on or off.
	 */
	public final void setVisible(boolean on)
	{
		colorIndex = (short) (on ? Math.abs(colorIndex) : -Math.abs(colorIndex));
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		v.add(InfoEntry.create("infColor", getColorIndex(), 62));
		v.add(InfoEntry.create("infLineType", lineTypeName, 6));
		if (lineWeight != -3)
			v.add(InfoEntry.create("infLineWeight", lineWeight, 370));
	}
}

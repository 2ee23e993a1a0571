package de.torrino.dxf.file;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.DxfDocument;
import unnamed.DxfItem;
import unnamed.InfoEntry;
import unnamed.LineStyle;
import unnamed.TablesSection;

/**
 * A line type (LTYPE table entry).
 */
public class DxfLTYPE extends DxfFlaggedTable implements LineStyle
{
	/**
	 * The line type of entities that take the line type of their block reference.
	 */
	public static final DxfLTYPE BY_BLOCK = new DxfLTYPE("BYBLOCK");

	/**
	 * The line type of entities that take the line type of their layer.
	 */
	public static final DxfLTYPE BY_LAYER = new DxfLTYPE("BYLAYER");

	/**
	 * The solid line used for unknown line type names.
	 */
	public static final DxfLTYPE FALLBACK = new DxfLTYPE("CONTINUOUS");

	private String description = "";

	/**
	 * Total pattern length (40).
	 */
	private double length;

	/**
	 * Dash lengths (49, repeated).
	 */
	private final List<Double> dashes = new ArrayList<Double>();

	public DxfLTYPE()
	{
	}

	public DxfLTYPE(String name)
	{
		super(name);
	}

	/**
	 * Tells whether the line type can be drawn without a block reference, i.e. is not BYBLOCK.
	 */
	public static boolean isValid(String lineTypeName, DxfLAYER layer)
	{
		return !"BYBLOCK".equalsIgnoreCase(lineTypeName);
	}

	@Override
	public boolean handleReal(short code, double value, DxfDocument doc)
	{
		switch (code)
		{
			case 40:
				length = value;
				return true;
			case 49:
				dashes.add(value);
				return true;
			case 44:
			case 45:
			case 46:
			case 50:
				// offsets, scale and rotation of embedded shapes and texts, which are not drawn
				return true;
			default:
				return super.handleReal(code, value, doc);
		}
	}

	@Override
	public boolean handleShort(short code, short value, DxfDocument doc)
	{
		switch (code)
		{
			case 72:
			case 73:
			case 74:
			case 75:
				// alignment, dash count (taken from the 49 groups), element type and shape number
				return true;
			default:
				return super.handleShort(code, value, doc);
		}
	}

	@Override
	public boolean handleString(short code, String value, DxfDocument doc)
	{
		switch (code)
		{
			case 3:
				description = value;
				return true;
			case 9:
			case 340:
				// text and style of embedded texts, which are not drawn
				return true;
			default:
				return super.handleString(code, value, doc);
		}
	}

	@Override
	public void visit(DxfItem tables)
	{
		((TablesSection) tables).addLinetype(this);
	}

	public final void setDescription(String description)
	{
		this.description = description;
	}

	public final String getDescription()
	{
		return description;
	}

	@Override
	public final boolean isEmpty()
	{
		return dashes.isEmpty();
	}

	/**
	 * Returns the pattern length: the sum of the dash lengths, or the length given by group 40.
	 */
	@Override
	public final double getLength()
	{
		double sum = 0;
		for (Double d : dashes)
			sum += Math.abs(d);
		return sum > 0 ? sum : length;
	}

	@Override
	public final double[] getPattern()
	{
		if (dashes.isEmpty())
			return null;
		double[] pattern = new double[dashes.size()];
		for (int i = 0; i < pattern.length; i++)
			pattern[i] = dashes.get(i);
		return pattern;
	}

	@Override
	public final LineStyle resolve(DxfLAYER ownerLayer, LineStyle style)
	{
		if (this == BY_LAYER)
			return ownerLayer != null ? ownerLayer.resolveLineStyle(null) : FALLBACK;
		if (this == BY_BLOCK)
			return style != null ? style : FALLBACK;
		return this;
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		v.add(InfoEntry.create("infDescription", description, 3));
		v.add(InfoEntry.create("infPatternLength", getLength(), 40));
	}
}

/*
 * Parses an MLINESTYLE object: its name, description, flags, fill color, start and end angles, and
 * an ordered list of elements. The groups arrive in a fixed order. Each 49 group starts a new
 * element. Later 62 and 6 groups change the most recent element, but for 62 only once group 71 has
 * set inElements. Before that, 62 sets the fill color.
 */
package de.torrino.dxf.file;

import java.util.ArrayList;
import java.util.List;

import unnamed.DxfBaseObject;
import unnamed.DxfDocument;
import unnamed.ElementAttributes;

/**
 * An MLINESTYLE object: the parallel lines (elements) of a multiline.
 */
public class DxfMLINESTYLE extends DxfBaseObject
{
	private String name = "";
	private String description = "";
	/** flags (70): 1 fill on, 2 miters shown, 16 start square cap, 32 start inner arcs, 64 start round cap, 256/512/1024 the same at the end */
	private short flags;
	private short fillColor = 256;
	/**
	 * The angles are kept as read from groups 51 and 52, with no conversion to radians.
	 */
	private double startAngle = 90, endAngle = 90;
	private final List<ElementAttributes> elements = new ArrayList<ElementAttributes>();
	/** set by the element count (71); the groups 62 and 6 then belong to the elements */
	private boolean inElements;

	public DxfMLINESTYLE()
	{
	}

	@Override
	public boolean handleReal(short code, double value, DxfDocument doc)
	{
		switch (code)
		{
			case 49:
				// Elements keep the order of their 49 groups, and that value goes to the new
				// element's constructor.
				elements.add(new ElementAttributes(value));
				return true;
			case 51:
				startAngle = value;
				return true;
			case 52:
				endAngle = value;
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
			case 70:
				flags = value;
				return true;
			case 71:
				// The count's value is ignored; the element list grows only through the 49 groups.
				inElements = true;
				return true;
			case 62:
				// A 62 after group 71 but before any 49 group changes nothing. It is still
				// reported as handled, so it never reaches the superclass.
				if (!inElements)
					fillColor = value;
				else if (!elements.isEmpty())
					elements.get(elements.size() - 1).colorIndex = value;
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
			case 2:
				name = value;
				return true;
			case 3:
				description = value;
				return true;
			case 6:
				// A 6 group that comes before any element is dropped and still counts as handled.
				if (!elements.isEmpty())
					elements.get(elements.size() - 1).linetypeName = value;
				return true;
			default:
				return super.handleString(code, value, doc);
		}
	}

	@Override
	public String getName()
	{
		return name;
	}

	public final String getDescription()
	{
		return description;
	}

	public final ElementAttributes[] getElements()
	{
		// Each call builds a new array, so adding to or removing from it leaves the style's list
		// unchanged.
		return elements.toArray(new ElementAttributes[elements.size()]);
	}

	public final short getFlags()
	{
		return flags;
	}

	public final short getFillColor()
	{
		return fillColor;
	}

	public final double getStartAngle()
	{
		return startAngle;
	}

	public final double getEndAngle()
	{
		return endAngle;
	}
}

/*
 * Turns the circle entity into an arc by reading start and end angles from groups 50 and 51. The
 * overridden getters feed the inherited path and bounds code, so only the swept part is drawn and
 * measured, and addAttributes appends both angles to the circle's rows.
 */
package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.DxfDocument;
import unnamed.EntityKind;
import unnamed.EntityVisitor;
import unnamed.InfoEntry;

/**
 * Arc entity: a circle part running counter-clockwise from the start to the end angle.
 */
public class DxfARC extends DxfCIRCLE
{
	private double startAngle;	// 50, degrees
	/**
	 * Defaults to 360, so with start 90 and no 51 group the arc runs from 90 to 360, a 270-degree
	 * sweep.
	 */
	private double endAngle = 360;	// 51, degrees

	public DxfARC()
	{
	}

	@Override
	public boolean handleReal(short code, double value, DxfDocument doc)
	{
		switch (code)
		{
			case 50:
				startAngle = value;
				return true;
			case 51:
				endAngle = value;
				return true;
			default:
				return super.handleReal(code, value, doc);
		}
	}

	@Override
	public double getStartAngle()
	{
		return startAngle;
	}

	@Override
	public double getEndAngle()
	{
		return endAngle;
	}

	@Override
	public void accept(EntityVisitor v, DxfDocument doc, Object aux)
	{
		v.visitArc(this, doc, aux);
	}

	@Override
	public EntityKind getKind()
	{
		return EntityKind.ARC;
	}

	@Override
	public String getDxfName()
	{
		return "ARC";
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		v.add(InfoEntry.create("infARCstartAngle", startAngle, 50));
		v.add(InfoEntry.create("infARCendAngle", endAngle, 51));
	}
}

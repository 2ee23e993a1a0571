/*
 * Holds one named coordinate system from the UCS table, an origin and two axis directions filled
 * from the 10, 11 and 12 coordinate groups, and adds itself to the tables section through visit.
 */
package de.torrino.dxf.file;

import unnamed.Direction3D;
import unnamed.DxfDocument;
import unnamed.DxfItem;
import unnamed.TablesSection;
import unnamed.Vector3D;

/**
 * A user coordinate system (UCS table entry).
 */
public class DxfUCS extends DxfFlaggedTable
{
	/** origin (10/20/30), x axis (11/21/31), y axis (12/22/32) */
	public Vector3D origin = new Vector3D();
	public Direction3D xAxis = new Direction3D(1, 0, 0), yAxis = new Direction3D(0, 1, 0);

	public DxfUCS()
	{
	}

	public DxfUCS(String name)
	{
		super(name);
	}

	@Override
	public boolean handleReal(short code, double value, DxfDocument doc)
	{
		switch (code)
		{
			case 10: case 20: case 30: setCoordinate(origin, code / 10, value); return true;
			// Subtracting the last digit maps 11, 21 and 31 to coordinate indexes 1, 2 and 3, the
			// same indexes the origin gets from 10, 20 and 30.
			case 11: case 21: case 31: setCoordinate(xAxis, (code - 1) / 10, value); return true;
			case 12: case 22: case 32: setCoordinate(yAxis, (code - 2) / 10, value); return true;
			default: return super.handleReal(code, value, doc);
		}
	}

	@Override
	public void visit(DxfItem tables)
	{
		((TablesSection) tables).addUcs(this);
	}
}

/*
 * Stores one named view from the VIEW table: handleReal and handleShort fill its size, center,
 * direction, target, camera, clipping and mode group by group, and visit adds the entry to the
 * tables section. Values whose groups never appear keep the field defaults, such as lens length 50
 * and direction (0, 0, 1).
 */
package de.torrino.dxf.file;

import unnamed.Direction3D;
import unnamed.DxfDocument;
import unnamed.DxfItem;
import unnamed.DxfPoint2D;
import unnamed.TablesSection;
import unnamed.Vector3D;

/**
 * A named view (VIEW table entry).
 */
public class DxfVIEW extends DxfFlaggedTable
{
	/** view height (40) and width (41) */
	public double height, width;
	/** view center in DCS (10/20) */
	public DxfPoint2D center = new DxfPoint2D(0, 0);
	/** view direction from target (11/21/31) */
	public Direction3D direction = new Direction3D(0, 0, 1);
	/** target point (12/22/32) */
	public Vector3D target = new Vector3D();
	/** lens length (42), front (43) and back (44) clipping offsets, twist angle in degrees (50) */
	public double lensLength = 50, frontClip, backClip, twistAngle;
	/** view mode (71) */
	public short viewMode;

	public DxfVIEW()
	{
	}

	public DxfVIEW(String name)
	{
		super(name);
	}

	@Override
	public boolean handleReal(short code, double value, DxfDocument doc)
	{
		switch (code)
		{
			case 40: height = value; return true;
			case 41: width = value; return true;
			// The center has only x and y (groups 10 and 20); no z group is read for it.
			case 10: center.x = value; return true;
			case 20: center.y = value; return true;
			// (code - 1) / 10 turns 11, 21 and 31 into indexes 1, 2 and 3; the target uses (code -
			// 2) the same way for 12, 22 and 32.
			case 11: case 21: case 31: setCoordinate(direction, (code - 1) / 10, value); return true;
			case 12: case 22: case 32: setCoordinate(target, (code - 2) / 10, value); return true;
			case 42: lensLength = value; return true;
			case 43: frontClip = value; return true;
			case 44: backClip = value; return true;
			case 50: twistAngle = value; return true;
			default: return super.handleReal(code, value, doc);
		}
	}

	@Override
	public boolean handleShort(short code, short value, DxfDocument doc)
	{
		if (code == 71)
		{
			viewMode = value;
			return true;
		}
		return super.handleShort(code, value, doc);
	}

	@Override
	public void visit(DxfItem tables)
	{
		((TablesSection) tables).addView(this);
	}
}

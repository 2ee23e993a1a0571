/*
 * Holds one viewport configuration from the VPORT table: handleReal and handleShort fill its
 * corners, view, snap and grid values group by group, visit registers it in the tables section,
 * and the setters replace single values afterwards. Angles stay in degrees as read, and fields
 * whose groups are absent keep their defaults, such as the upper right corner (1, 1) and aspect
 * ratio 1.
 */
package de.torrino.dxf.file;

import unnamed.Vector2D;
import unnamed.Direction3D;
import unnamed.DxfDocument;
import unnamed.DxfItem;
import unnamed.DxfPoint2D;
import unnamed.TablesSection;
import unnamed.Vector3D;

/**
 * A viewport configuration (VPORT table entry).
 */
public class DxfVPORT extends DxfFlaggedTable
{
	/** lower left (10/20) and upper right (11/21) corner in 0..1 display coordinates */
	public DxfPoint2D lowerLeft = new DxfPoint2D(0, 0), upperRight = new DxfPoint2D(1, 1);
	/** view center (12/22) */
	public DxfPoint2D viewCenter = new DxfPoint2D(0, 0);
	/** snap base (13/23), snap spacing (14/24), grid spacing (15/25) */
	public Vector2D snapBase = new Vector2D(), snapSpacing = new Vector2D(), gridSpacing = new Vector2D();
	/** view direction from target (16/26/36) */
	public Direction3D viewDirection = new Direction3D(0, 0, 1);
	/** view target (17/27/37) */
	public Vector3D viewTarget = new Vector3D();
	/** view height (40), aspect ratio (41), lens length (42), clipping (43, 44) */
	public double viewHeight, aspectRatio = 1, lensLength = 50, frontClip, backClip;
	/** snap rotation (50) and view twist (51), in degrees */
	public double snapRotation, twistAngle;
	/** view mode (71), circle zoom (72), fast zoom (73), UCS icon (74), snap (75), grid (76), snap style (77), isopair (78) */
	public short[] modes = new short[8];

	public DxfVPORT()
	{
	}

	public DxfVPORT(String name)
	{
		super(name);
	}

	@Override
	public boolean handleReal(short code, double value, DxfDocument doc)
	{
		switch (code)
		{
			// Each x or y group writes one component of a two-dimensional point in place.
			case 10: lowerLeft.x = value; return true;
			case 20: lowerLeft.y = value; return true;
			case 11: upperRight.x = value; return true;
			case 21: upperRight.y = value; return true;
			case 12: viewCenter.x = value; return true;
			case 22: viewCenter.y = value; return true;
			case 13: snapBase.x = value; return true;
			case 23: snapBase.y = value; return true;
			case 14: snapSpacing.x = value; return true;
			case 24: snapSpacing.y = value; return true;
			case 15: gridSpacing.x = value; return true;
			case 25: gridSpacing.y = value; return true;
			// (code - 6) / 10 maps 16, 26 and 36 to indexes 1, 2 and 3; the target subtracts 7 the
			// same way for 17, 27 and 37.
			case 16: case 26: case 36: setCoordinate(viewDirection, (code - 6) / 10, value); return true;
			case 17: case 27: case 37: setCoordinate(viewTarget, (code - 7) / 10, value); return true;
			case 40: viewHeight = value; return true;
			case 41: aspectRatio = value; return true;
			case 42: lensLength = value; return true;
			case 43: frontClip = value; return true;
			case 44: backClip = value; return true;
			// Unlike in DxfVIEWPORT, these angles are stored unconverted, in degrees.
			case 50: snapRotation = value; return true;
			case 51: twistAngle = value; return true;
			default: return super.handleReal(code, value, doc);
		}
	}

	@Override
	public boolean handleShort(short code, short value, DxfDocument doc)
	{
		// Groups 71 to 78 land in modes[0] to modes[7] by code - 71, so snap (75) goes to
		// modes[4].
		if (code >= 71 && code <= 78)
		{
			modes[code - 71] = value;
			return true;
		}
		return super.handleShort(code, value, doc);
	}

	@Override
	public void visit(DxfItem tables)
	{
		((TablesSection) tables).addVport(this);
	}

	/**
	 * The setters install a newly constructed object instead of storing the argument, so a
	 * reference taken from the field before the call keeps the old values, and later handleReal
	 * updates go to the new object.
	 */
	public final void setUpperRight(DxfPoint2D p)
	{
		upperRight = new DxfPoint2D(p);
	}

	public final void setViewCenter(DxfPoint2D p)
	{
		viewCenter = new DxfPoint2D(p);
	}

	public final void setSnapSpacing(Vector2D b)
	{
		snapSpacing = new Vector2D(b);
	}

	public final void setGridSpacing(Vector2D b)
	{
		gridSpacing = new Vector2D(b);
	}

	public final void setViewDirection(Direction3D v)
	{
		viewDirection = new Direction3D(v);
	}

	public final void setViewTarget(Vector3D p)
	{
		viewTarget = new Vector3D(p);
	}

	public final void setViewHeight(double h)
	{
		viewHeight = h;
	}

	public final void setAspectRatio(double r)
	{
		aspectRatio = r;
	}
}

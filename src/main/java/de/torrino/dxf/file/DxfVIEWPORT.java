/*
 * Represents a paper-space viewport entity. The handle methods fill its fields while the record is
 * read, and attach then resolves the collected layer handles and, when the ACAD extended data has
 * an MVIEW block, overwrites view values from it. Angles are kept in radians after reading, emit
 * draws only the rectangle around center, and addAttributes lists the values with twist back in
 * degrees and one row per set status flag.
 */
package de.torrino.dxf.file;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import unnamed.AppEedGroup;
import unnamed.Direction3D;
import unnamed.DxfDocument;
import unnamed.DxfGroup;
import unnamed.DxfPoint2D;
import unnamed.EntityKind;
import unnamed.ExtendedEntityVisitor;
import unnamed.PointSink;
import unnamed.Handle;
import unnamed.InfoEntry;
import unnamed.Messages;
import unnamed.Transform3D;
import unnamed.Vector3D;
import unnamed.ViewportFlag;
import unnamed.ViewportFlags;

/**
 * Viewport entity: a window in paper space onto the model.
 */
public class DxfVIEWPORT extends DxfEntity implements ViewportFlags
{
	private final Vector3D center = new Vector3D();	// 10, paper space
	private double width, height;	// 40, 41
	/** 68: -1 on but not shown, 0 off, else the stacking order (1 = active). */
	public int status;
	private int id;	// 69
	private final DxfPoint2D viewCenter = new DxfPoint2D(0, 0);	// 12, display coordinates
	private final Direction3D viewDirection = new Direction3D(0, 0, 1);	// 16
	private final Vector3D viewTarget = new Vector3D();	// 17
	private double lensLength = 50, frontClip, backClip, viewHeight = 1;	// 42, 43, 44, 45
	private double snapAngle, twist;	// 50, 51 (radians)
	/** 90: see {@link ViewportFlags#ALL_FLAGS}. */
	private int statusFlags;
	/**
	 * Raw layer handles from group 331, kept until attach, when the document can resolve them into
	 * frozenLayers.
	 */
	private final List frozenHandles = new ArrayList();	// 331
	/** The layers frozen in this viewport (DxfLAYER), null if none. */
	public Collection frozenLayers;

	public DxfVIEWPORT()
	{
	}

	@Override
	public boolean handleReal(short code, double value, DxfDocument doc)
	{
		switch (code)
		{
			case 10: case 20: case 30:
				setCoordinate(center, code / 10, value);
				return true;
			case 12:
				viewCenter.x = value;
				return true;
			case 22:
				viewCenter.y = value;
				return true;
			// code / 10 gives indexes 1, 2 and 3 for 16, 26 and 36, and likewise for 17, 27 and
			// 37.
			case 16: case 26: case 36:
				setPointCoordinate(viewDirection, code / 10, value);
				return true;
			case 17: case 27: case 37:
				setPointCoordinate(viewTarget, code / 10, value);
				return true;
			// Snap and grid groups are accepted and dropped; returning true keeps them from
			// reaching the superclass handler.
			case 13: case 23: case 14: case 24: case 15: case 25:	// snap base, snap and grid spacing
				return true;
			case 40: width = value; return true;
			case 41: height = value; return true;
			case 42: lensLength = value; return true;
			case 43: frontClip = value; return true;
			case 44: backClip = value; return true;
			case 45: viewHeight = value; return true;
			case 50: snapAngle = Math.toRadians(value); return true;
			case 51: twist = Math.toRadians(value); return true;
			default:
				return super.handleReal(code, value, doc);
		}
	}

	@Override
	public boolean handleShort(short code, short value, DxfDocument doc)
	{
		switch (code)
		{
			case 68: status = value; return true;
			case 69: id = value; return true;
			default:
				return super.handleShort(code, value, doc);
		}
	}

	@Override
	public boolean handleInt(short code, int value, DxfDocument doc)
	{
		if (code == 90)
		{
			statusFlags = value;
			return true;
		}
		return super.handleInt(code, value, doc);
	}

	@Override
	public boolean handleString(short code, String value, DxfDocument doc)
	{
		if (code == 331)
		{
			frozenHandles.add(Handle.parse(value));
			return true;
		}
		return super.handleString(code, value, doc);
	}

	/**
	 * Looks up the frozen layers by their handles; takes the view from the extended data when the
	 * file (R12) keeps it there.
	 */
	@Override
	public boolean attach(DxfDocument doc)
	{
		// Each handle is looked up once; anything that is not a DxfLAYER is skipped by
		// addFrozenLayer.
		for (Iterator it = frozenHandles.iterator(); it.hasNext();)
		{
			addFrozenLayer(doc.getByHandle((Handle) it.next()));
		}
		// The MVIEW values are read before super.attach and replace what the ordinary groups set
		// for twist, view height, view center, lens, clipping and status flags.
		AppEedGroup acad = getEed() != null ? getEed().findAppGroup("ACAD") : null;
		if (acad != null) readViewData(acad.flatten(false), doc);
		return super.attach(doc);
	}

	private void addFrozenLayer(Object layer)
	{
		if (layer instanceof DxfLAYER)
		{
			// The list is created on the first match, so frozenLayers stays null when no layer is
			// found; matches from handles and from 1003 names are both appended, duplicates
			// included.
			if (frozenLayers == null) frozenLayers = new ArrayList();
			frozenLayers.add(layer);
		}
	}

	/**
	 * Reads the "MVIEW" extended data of R12 viewports: version (1070), view target and direction
	 * (1010), twist, height, center x and y, lens length, front and back clip (1040), view mode
	 * (1070), further settings, and the names of the frozen layers (1003).
	 */
	private void readViewData(DxfGroup[] eed, DxfDocument doc)
	{
		// Finds the 1000 group holding MVIEW; if there is none, start ends at eed.length and the
		// loop below reads nothing.
		int start = 0;
		while (start < eed.length && !(eed[start].getGroupCode() == 1000 && "MVIEW".equals(eed[start].getStringValue()))) start++;
		List reals = new ArrayList(), shorts = new ArrayList();
		Vector3D[] points = { viewTarget, viewDirection };
		int point = -1;
		for (int i = start + 1; i < eed.length; i++)
		{
			int code = eed[i].getGroupCode();
			// Each 1010 group starts a new point: the first fills viewTarget, the second
			// viewDirection, and coordinates of any later point are ignored.
			if (code == 1010) point++;
			// code / 10 - 100 maps 1010, 1020 and 1030 to indexes 1, 2 and 3, for example 1020 /
			// 10 - 100 = 2.
			if (code >= 1010 && code <= 1030 && code % 10 == 0 && point >= 0 && point < 2) setPointCoordinate(points[point], code / 10 - 100, eed[i].getDoubleValue());
			else if (code == 1040) reals.add(Double.valueOf(eed[i].getDoubleValue()));
			else if (code == 1070) shorts.add(Short.valueOf(eed[i].getShortValue()));
			else if (code == 1003) addFrozenLayer(doc.getLayer(eed[i].getStringValue()));
		}
		// The points and frozen layers were already applied in the loop; only the real and short
		// values need at least seven 1040 and two 1070 groups to be taken.
		if (start == eed.length || reals.size() < 7 || shorts.size() < 2) return;
		double[] r = new double[7];
		// Only the first seven reals are used, in order: twist in degrees, view height, center x,
		// center y, lens length, front clip and back clip.
		for (int i = 0; i < 7; i++) r[i] = ((Double) reals.get(i)).doubleValue();
		twist = Math.toRadians(r[0]);
		viewHeight = r[1];
		viewCenter.x = r[2];
		viewCenter.y = r[3];
		lensLength = r[4];
		frontClip = r[5];
		backClip = r[6];
		// The second 1070 value becomes the status flags; the first, the version, is not kept.
		statusFlags = ((Short) shorts.get(1)).shortValue();
	}

	/**
	 * These getters return the viewport's own objects, so changing a returned point or direction
	 * changes the viewport.
	 */
	public Vector3D getCenter() { return center; }
	public double getWidth() { return width; }
	public double getHeight() { return height; }
	public double getViewHeight() { return viewHeight; }
	/**
	 * Falls back to 1 when height is 0; a width of 8 and a height of 4 give 2.
	 */
	public double getAspectRatio() { return height != 0 ? width / height : 1; }
	/** The view center in display coordinates. */
	public DxfPoint2D getViewCenter() { return viewCenter; }
	public Direction3D getViewOffset() { return new Direction3D(viewCenter.x, viewCenter.y, 0); }
	/** The view direction, from the target to the camera. */
	public Direction3D getViewDirection() { return viewDirection; }
	public Vector3D getTarget() { return viewTarget; }
	public double getLensLength() { return lensLength; }
	public double getFrontClip() { return frontClip; }
	public double getBackClip() { return backClip; }
	public double getTwist() { return twist; }
	public double getSnapAngle() { return snapAngle; }
	public int getStatusFlags() { return statusFlags; }

	/**
	 * Whether this is the viewport of paper space itself: the one with the ID 1.
	 */
	public boolean isPerspective()
	{
		// Only the ID from group 69 is compared; status and flags play no part.
		return id == 1;
	}

	/**
	 * Emits the viewport's outline in paper space.
	 */
	@Override
	public void emit(PointSink g, Transform3D trans, DxfDocument doc)
	{
		// Half sizes give the corners: center (10, 5), width 8 and height 4 give (6, 3), (14, 3),
		// (14, 7) and (6, 7), all at center.z.
		double w = width / 2, h = height / 2;
		Emitter.path(g, trans, new Vector3D[] { new Vector3D(center.x - w, center.y - h, center.z),
			new Vector3D(center.x + w, center.y - h, center.z), new Vector3D(center.x + w, center.y + h, center.z),
			new Vector3D(center.x - w, center.y + h, center.z) }, true, null);
	}

	@Override
	public void accept(ExtendedEntityVisitor v, DxfDocument doc, Object aux)
	{
		v.visitViewport(this, doc, aux);
	}

	@Override
	public EntityKind getKind()
	{
		return ExtendedEntityVisitor.viewport;
	}

	@Override
	public String getDxfName()
	{
		return "VIEWPORT";
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		v.add(InfoEntry.create("infVIEWPORTcenter", center, 10));
		v.add(InfoEntry.create("infVIEWPORTwidth", width, 40));
		v.add(InfoEntry.create("infVIEWPORTheight", height, 41));
		v.add(InfoEntry.forInt("infVIEWPORTstatus", status, 68));
		v.add(InfoEntry.forInt("infVIEWPORTid", id, 69));
		v.add(InfoEntry.create("infVIEWPORTviewCenter", viewCenter, 12));
		v.add(InfoEntry.create("infVIEWPORTdirection", viewDirection, 16));
		v.add(InfoEntry.create("infVIEWPORTtarget", viewTarget, 17));
		v.add(InfoEntry.create("infVIEWPORTviewHeight", viewHeight, 45));
		v.add(InfoEntry.create("infVIEWPORTtwist", Math.toDegrees(twist), 51));
		// One row per flag in ALL_FLAGS that is set in statusFlags, labelled with that flag's
		// message text.
		for (int i = 0; i < ALL_FLAGS.length; i++)
		{
			ViewportFlag f = ALL_FLAGS[i];
			if (f.isSet(statusFlags)) v.add(InfoEntry.create("infVIEWPORTflag", Messages.getString(f.msgKey), 90));
		}
		// Only the number of frozen layers is listed, and no row appears when none were found.
		if (frozenLayers != null) v.add(InfoEntry.forInt("infVIEWPORTfrozenLayers", frozenLayers.size(), 331));
	}
}

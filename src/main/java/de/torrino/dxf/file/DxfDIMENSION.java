/*
 * Keeps a DIMENSION entity's groups: handleReal sorts the point codes 10 to 36 by their last digit
 * into the definition, text, insertion and further points, while the other handlers store style,
 * block, text and numeric settings. emit draws the named block from the document, moved to the
 * insertion point, or falls back to the world-coordinate definition points. addAttributes lists
 * the values and skips optional ones that were never set.
 */
package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.DxfDocument;
import unnamed.EntityKind;
import unnamed.EntityVisitor;
import unnamed.PointSink;
import unnamed.InfoEntry;
import unnamed.Matrix3D;
import unnamed.Transform3D;
import unnamed.Vector3D;

/**
 * Dimension entity. Its picture is an anonymous block (2); the definition points are kept for the
 * info panel and for the bounds when the block is missing.
 */
public class DxfDIMENSION extends DxfEntity
{
	private String blockName;	// 2
	private String styleName = "STANDARD";	// 3
	private String text;	// 1
	private final Vector3D definitionPoint = new Vector3D();	// 10, world coordinates
	private final Vector3D textPoint = new Vector3D();	// 11, object coordinates
	/** 12: insertion point of the block (baseline and continued dimensions); null if absent. */
	private Vector3D insertionPoint;
	/** 13..16: further definition points (world coordinates), null if absent. */
	private final Vector3D[] points = new Vector3D[4];
	private int type;	// 70
	private int attachment;	// 71
	private double measurement;	// 42
	private double angle, textRotation;	// 50, 53 (degrees)

	public DxfDIMENSION()
	{
	}

	@Override
	public boolean handleReal(short code, double value, DxfDocument doc)
	{
		// idx selects the point and axis the coordinate: code 24 gives idx 4 and axis 2, so the
		// value goes to points[1] through setCoordinate with axis 2.
		int idx = code % 10, axis = code / 10;
		// Codes in this range whose last digit is 7 to 9, such as 17, fall through to the switch
		// below and then to the superclass.
		if (code >= 10 && code < 40 && idx <= 6)
		{
			Vector3D p;
			switch (idx)
			{
				case 0: p = definitionPoint; break;
				case 1: p = textPoint; break;
				case 2:
					// The point is created on the first of its groups, so null keeps meaning that
					// the file gave no 12 point.
					if (insertionPoint == null) insertionPoint = new Vector3D();
					p = insertionPoint;
					break;
				default:
					if (points[idx - 3] == null) points[idx - 3] = new Vector3D();
					p = points[idx - 3];
			}
			setCoordinate(p, axis, value);
			return true;
		}
		switch (code)
		{
			case 42:
				measurement = value;
				return true;
			case 50:
				angle = value;
				return true;
			case 53:
				textRotation = value;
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
				type = value;
				return true;
			case 71:
				attachment = value;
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
			case 1:
				text = value;
				return true;
			case 2:
				blockName = value;
				return true;
			case 3:
				styleName = value;
				return true;
			default:
				return super.handleString(code, value, doc);
		}
	}

	public final String getBlockName()
	{
		return blockName;
	}

	/**
	 * The insertion point of the block (12), or null if the file gives none.
	 */
	public final Vector3D getInsertionPoint()
	{
		return insertionPoint;
	}

	/**
	 * Emits the block's entities, moved to the insertion point; without the block the definition
	 * points.
	 */
	@Override
	public void emit(PointSink g, Transform3D trans, DxfDocument doc)
	{
		// With no block name, or a name the document cannot resolve, the definition points stand
		// in for the picture.
		DxfBLOCK block = blockName != null ? doc.getBlock(blockName) : null;
		if (block != null)
		{
			Vector3D at = insertionPoint != null ? insertionPoint : new Vector3D();
			// The caller's transform is combined with a move to the insertion point, which is the
			// origin when 12 is absent, and with the entity's own transform.
			block.getEntities().drawTo(g, trans.multiply(Matrix3D.translation(at.x, at.y, at.z)).multiply(getTransformOrIdentity()), doc);
			return;
		}
		// Only the world-coordinate points are emitted here; the text and insertion points are
		// not.
		g.addPoint(trans.transformPoint(definitionPoint));
		for (int i = 0; i < points.length; i++)
		{
			if (points[i] != null) g.addPoint(trans.transformPoint(points[i]));
		}
	}

	@Override
	public void accept(EntityVisitor v, DxfDocument doc, Object aux)
	{
		v.visitDimension(this, doc, aux);
	}

	@Override
	public EntityKind getKind()
	{
		return EntityKind.DIMENSION;
	}

	@Override
	public String getDxfName()
	{
		return "DIMENSION";
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		// The block row also carries the resolved block, which is null when the name is missing or
		// unknown.
		v.add(InfoEntry.create("infDIMENSIONblock", blockName, 2, blockName != null ? doc.getBlock(blockName) : null));
		v.add(InfoEntry.create("infDIMENSIONstyle", styleName, 3, doc.getDimStyle(styleName)));
		v.add(InfoEntry.forInt("infDIMENSIONtype", type, 70));
		v.add(InfoEntry.create("infDIMENSIONdefPoint", definitionPoint, 10));
		v.add(InfoEntry.create("infDIMENSIONtextPoint", textPoint, 11));
		if (insertionPoint != null) v.add(InfoEntry.create("infDIMENSIONinsertPoint", insertionPoint, 12));
		if (text != null) v.add(InfoEntry.create("infDIMENSIONtext", text, 1));
		// Zero values are left out, so a measurement or angle of exactly 0 is not listed.
		if (measurement != 0) v.add(InfoEntry.create("infDIMENSIONmeasurement", measurement, 42));
		if (angle != 0) v.add(InfoEntry.create("infDIMENSIONangle", angle, 50));
		if (textRotation != 0) v.add(InfoEntry.create("infDIMENSIONtextRotation", textRotation, 53));
		if (attachment != 0) v.add(InfoEntry.forInt("infDIMENSIONattachment", attachment, 71));
	}
}

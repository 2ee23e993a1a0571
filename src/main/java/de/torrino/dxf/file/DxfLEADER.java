package de.torrino.dxf.file;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.Direction3D;
import unnamed.DimStyleBase;
import unnamed.DimStyleOverrides;
import unnamed.DxfDocument;
import unnamed.EntityKind;
import unnamed.ExtendedEntityVisitor;
import unnamed.PointSink;
import unnamed.Handle;
import unnamed.InfoEntry;
import unnamed.Matrix3D;
import unnamed.Transform3D;
import unnamed.Vector3D;

/**
 * Leader entity: a line or spline from an arrow head (at the first vertex) to an annotation, in
 * world coordinates.
 */
public class DxfLEADER extends DxfEntity
{
	private String styleName = "STANDARD";	// 3
	public boolean arrowHeadEnabled = true;	// 71
	/** 72: the path is a spline through the vertices. */
	public boolean splineFit;
	private int creationFlag = 3;	// 73: 0 text, 1 tolerance, 2 block, 3 none
	/** 74: the hook line points along the horizontal direction (else against it). */
	public boolean hookLineDirection;
	public boolean hasHookLine;	// 75
	private double textHeight, textWidth;	// 40, 41
	private final List vertices = new ArrayList();	// 10, repeated
	/** 340: the annotation (MTEXT, TOLERANCE or INSERT), or null. */
	public Handle annotationHandle;

	public DxfLEADER()
	{
	}

	@Override
	public boolean handleReal(short code, double value, DxfDocument doc)
	{
		switch (code)
		{
			case 10:
				vertices.add(new Vector3D());
				// fall through
			case 20: case 30:
				if (vertices.isEmpty()) return false;
				setCoordinate((Vector3D) vertices.get(vertices.size() - 1), code / 10, value);
				return true;
			case 211: case 221: case 231:	// horizontal direction
				return true;
			case 40:
				textHeight = value;
				return true;
			case 41:
				textWidth = value;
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
			case 71:
				arrowHeadEnabled = value != 0;
				return true;
			case 72:
				splineFit = value != 0;
				return true;
			case 73:
				creationFlag = value;
				return true;
			case 74:
				hookLineDirection = value != 0;
				return true;
			case 75:
				hasHookLine = value != 0;
				return true;
			case 76:
			case 77:
				return true;	// vertex count (the vertices are counted as read), dimension line color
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
				styleName = value;
				return true;
			case 340:
				annotationHandle = Handle.parse(value);
				return true;
			default:
				return super.handleString(code, value, doc);
		}
	}

	@Override
	public boolean attach(DxfDocument doc)
	{
		if (!doc.hasHeaderHandling()) doc.warnFutureEntity(this);
		return super.attach(doc);
	}

	public final Vector3D[] getVertices()
	{
		return (Vector3D[]) vertices.toArray(new Vector3D[vertices.size()]);
	}

	/**
	 * The normal of the leader's plane (a copy).
	 */
	public final Direction3D getNormal()
	{
		return new Direction3D(upwardDir);
	}

	/**
	 * The leader's dimension style with the overrides from its extended data ("DSTYLE").
	 */
	public final DimStyleBase getDimStyle(DxfDocument doc)
	{
		return new DimStyleOverrides(doc.getDimStyle(styleName), getEed(), doc.getAcadVersion());
	}

	/**
	 * The built-in arrow head, a closed triangle with its tip at the origin pointing along +x,
	 * DIMASZ times DIMSCALE long; null when that size is 0.
	 */
	public final Shape getArrowHeadShape(DimStyleBase style)
	{
		double scale = style.getDouble("DIMSCALE"), size = style.getDouble("DIMASZ") * (scale > 0 ? scale : 1);
		if (size <= 0) return null;
		Path2D.Double p = new Path2D.Double();
		p.moveTo(0, 0);
		p.lineTo(-size, size / 6);
		p.lineTo(-size, -size / 6);
		p.closePath();
		return p;
	}

	/**
	 * Places an arrow head drawn at the origin along +x at the first vertex, pointing away from
	 * the second one, scaled by the given factor; null with fewer than two distinct vertices.
	 */
	public final Transform3D getArrowHeadTransform(double scale)
	{
		if (vertices.size() < 2) return null;
		Vector3D tip = (Vector3D) vertices.get(0), from = (Vector3D) vertices.get(1);
		double dx = tip.x - from.x, dy = tip.y - from.y;
		if (dx == 0 && dy == 0) return null;
		return Matrix3D.translation(tip.x, tip.y, tip.z).multiply(Matrix3D.rotationZ(Math.atan2(dy, dx)))
			.multiply(Matrix3D.scaling(scale, scale, scale));
	}

	/**
	 * Places the style's arrow block (drawn with unit size) at the first vertex: scaled by DIMASZ
	 * times DIMSCALE.
	 */
	public final Transform3D getArrowBlockTransform(DimStyleBase style)
	{
		double scale = style.getDouble("DIMSCALE");
		Transform3D t = getArrowHeadTransform(style.getDouble("DIMASZ") * (scale > 0 ? scale : 1));
		return t != null ? t : Transform3D.IDENTITY;
	}

	@Override
	public void emit(PointSink g, Transform3D trans, DxfDocument doc)
	{
		Emitter.path(g, trans, getVertices(), false, null);
	}

	@Override
	public void accept(ExtendedEntityVisitor v, DxfDocument doc, Object aux)
	{
		v.visitLeader(this, doc, aux);
	}

	@Override
	public EntityKind getKind()
	{
		return ExtendedEntityVisitor.leader;
	}

	@Override
	public String getDxfName()
	{
		return "LEADER";
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		v.add(InfoEntry.create("infLEADERstyle", styleName, 3, doc.getDimStyle(styleName)));
		v.add(InfoEntry.create("infLEADERarrowHead", Boolean.valueOf(arrowHeadEnabled), 71));
		v.add(InfoEntry.create("infLEADERspline", Boolean.valueOf(splineFit), 72));
		v.add(InfoEntry.forInt("infLEADERcreation", creationFlag, 73));
		v.add(InfoEntry.create("infLEADERhookLine", Boolean.valueOf(hasHookLine), 75));
		if (textHeight != 0) v.add(InfoEntry.create("infLEADERtextHeight", textHeight, 40));
		if (textWidth != 0) v.add(InfoEntry.create("infLEADERtextWidth", textWidth, 41));
		if (annotationHandle != null) v.add(InfoEntry.forHandle("infLEADERannotation", annotationHandle, 340));
		for (int i = 0; i < vertices.size(); i++)
		{
			v.add(InfoEntry.create("infLWVERTEXpos", new Object[] { Integer.valueOf(i + 1) }, vertices.get(i), 10));
		}
	}
}

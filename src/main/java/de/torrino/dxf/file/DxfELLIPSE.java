/*
 * Reads an ellipse's center, major-axis vector, aspect ratio and parameter range from DXF groups,
 * then samples the curve as points. Both emit and toPolyline build the minor axis the same way and
 * evaluate center + cos·axis + sin·minor at each parameter. emit uses a fixed count and optionally
 * doubles each point for thickness, while toPolyline sizes the count from pointsPerTurn and may
 * close the result.
 */
package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.Direction3D;
import unnamed.DxfDocument;
import unnamed.EntityKind;
import unnamed.ExtendedEntityVisitor;
import unnamed.PointSink;
import unnamed.InfoEntry;
import unnamed.Polyline;
import unnamed.Transform3D;
import unnamed.Vector3D;

/**
 * Ellipse entity.
 */
public class DxfELLIPSE extends DxfEntity {
	private Vector3D center = new Vector3D();
	private Direction3D axis = new Direction3D();
	private double aspectRatio;
	private double startAngle;
	/**
	 * The default of one full turn means an ellipse without group 42 is complete.
	 */
	private double endAngle = 6.283185307179586;

	@Override
	public final EntityKind getKind() { return ExtendedEntityVisitor.ellipse; }

	@Override
	public final void accept(ExtendedEntityVisitor v, DxfDocument doc, Object aux)
	{
		v.visitEllipse(this, doc, aux);
	}

	@Override
	public final boolean handleReal(short code, double value, DxfDocument doc)
	{
		switch (code)
		{
			case 10:
			case 20:
			case 30:
				// Integer division maps 10, 20, 30 to indices 1, 2, 3; a z value also marks the
				// entity as having elevation.
				setCoordinate(center, (code / 10), value);
				return true;
			case 11:
			case 21:
			case 31:
				// 11, 21 and 31 divide to 1, 2, 3 as well, filling the axis vector.
				setCoordinate(axis, (code / 10), value);
				return true;
			case 40:
				aspectRatio = value;
				break;
			case 41:
				startAngle = value;
				break;
			case 42:
				endAngle = value;
				break;
			default:
				return super.handleReal(code, value, doc);
		}
		return true;
	}

	@Override
	public final void emit(PointSink g, Transform3D uniTrans, DxfDocument doc)
	{
		// The minor axis is perpendicular to the normal and the major axis, and its length is the
		// major length times the ratio: with axis (2,0,0), normal (0,0,1) and ratio 0.5 it becomes
		// (0,1,0).
		Direction3D aux = upwardDir.cross(axis); aux.normalize(); aux.scale(axis.length() * aspectRatio);
		int divisor = 32;
		// A fixed 32 segments give 33 samples, both ends included. The sweep runs counterclockwise,
		// so an end angle below the start angle lies a turn further on.
		double angleStep = (endAngle - startAngle + (endAngle < startAngle ? 6.283185307179586 : 0)) / divisor;
		Direction3D curTrans = null;
		// With a nonzero thickness, every sample is sent a second time, shifted by the thickness
		// along the upward direction.
		if (thickness != 0) curTrans = upwardDir.scaled(thickness);
		double th = startAngle;

		Vector3D v = new Vector3D();
		for (int i = 0; i <= divisor; ++i)
		{
			double sin = Math.sin(th);
			double cos = Math.cos(th);
			v.x = center.x + cos * axis.x + sin * aux.x;
			v.y = center.y + cos * axis.y + sin * aux.y;
			v.z = center.z + cos * axis.z + sin * aux.z;
			g.addPoint(uniTrans.transformPoint(v));
			if (curTrans != null)
			{
				// extruded point along the upward direction
				v.addInPlace(curTrans);
				g.addPoint(uniTrans.transformPoint(v));
			}
			th += angleStep;
		}
	}

	@Override
	public final boolean attach(DxfDocument doc)
	{
		// Before the base attach normalizes the normal and resolves the layer, the document is
		// warned if it has no header handling.
		if (!doc.hasHeaderHandling()) doc.warnFutureEntity(this);
		return super.attach(doc);
	}

	@Override
	public final String getDxfName() { return "ELLIPSE"; }

	@Override
	public final void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		v.add(InfoEntry.create("infELLIPSEcenter", center, 10));
		v.add(InfoEntry.create("infELLIPSEaxis", axis, 11));
		v.add(InfoEntry.create("infELLIPSEaspectRatio", aspectRatio, 40));
		// Angles are kept in radians but shown in degrees.
		v.add(InfoEntry.create("infELLIPSEstartAngle", Math.toDegrees(startAngle), 41));
		v.add(InfoEntry.create("infELLIPSEendAngle", Math.toDegrees(endAngle), 42));
	}

	public final Polyline toPolyline(int pointsPerTurn)
	{
		Polyline pl = new Polyline();
		Vector3D center = this.center;
		Direction3D axis = this.axis;
		Direction3D aux = upwardDir.cross(axis); aux.normalize(); aux.scale(axis.length() * aspectRatio);
		double b = startAngle;
		double e = endAngle;
		while (e < b) e += 6.283185307179586;
		boolean closed = false;
		// An empty or at-least-full span is replaced by a closed 0 to 2π turn.
		if (b == e || e - b >= 6.283185307179586)
		{
			b = 0;
			e = 6.283185307179586;
			closed = true;
		}
		else
			closed = b == 0.0 && e == 6.283185307179586;

		// A span of π with 16 points per turn gives 8 segments of π/8.
		int divisor = (int) Math.ceil((e - b) * pointsPerTurn / 2 / Math.PI);
		double step = (e - b) / divisor;
		if (step == 0)
		{
			// treat as full turn
			divisor = pointsPerTurn;
			step = 6.283185307179586 / pointsPerTurn;
		}
		int pNeg = 0;
		if (closed) pNeg = 1;
		double th = b;
		// For a closed curve, the last sample would repeat the first, so one is dropped. A full
		// turn at 16 per turn yields 16 points from 0 to 15π/8, and close joins them.
		divisor -= pNeg;
		while (divisor >= 0)
		{
			double sin = Math.sin(th);
			double cos = Math.cos(th);
			pl.addPoint(center.x + cos * axis.x + sin * aux.x,
				center.y + cos * axis.y + sin * aux.y,
				center.z + cos * axis.z + sin * aux.z);
			th += step;
			--divisor;
		}
		if (closed) pl.close();
		return pl;
	}
}

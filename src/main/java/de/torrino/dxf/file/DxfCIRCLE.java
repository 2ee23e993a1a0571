package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.Direction3D;
import unnamed.DxfDocument;
import unnamed.EntityKind;
import unnamed.EntityVisitor;
import unnamed.PointSink;
import unnamed.InfoEntry;
import unnamed.Polyline;
import unnamed.Transform3D;
import unnamed.Vector3D;

/**
 * Circle entity, in its object coordinate system. Base of {@link DxfARC}.
 */
public class DxfCIRCLE extends DxfEntity
{
	/** Segments per full turn of the path that emit uses for the bounds (a multiple of 4). */
	private static final int BOUNDS_SEGMENTS = 64;

	private final Vector3D center = new Vector3D();	// 10
	private double radius;	// 40

	public DxfCIRCLE()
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
			case 40:
				radius = value;
				return true;
			default:
				return super.handleReal(code, value, doc);
		}
	}

	/** Start angle in degrees; 0 for a circle. */
	public double getStartAngle()
	{
		return 0;
	}

	/** End angle in degrees, counter-clockwise from the start; 360 for a circle. */
	public double getEndAngle()
	{
		return 360;
	}

	/**
	 * The curve as a path in object coordinates, with the given number of segments per full turn.
	 * A circle's path is closed.
	 */
	public final Polyline getPath(int segments)
	{
		double start = getStartAngle();
		double sweep = getEndAngle() - start;
		while (sweep <= 0) sweep += 360;
		boolean full = sweep >= 360;
		int steps = Math.max(1, (int) Math.ceil(sweep * Math.max(segments, 4) / 360));
		Polyline lt = new Polyline(steps + 1);
		for (int i = 0; i <= (full ? steps - 1 : steps); i++)
		{
			double a = Math.toRadians(start + sweep * i / steps);
			lt.addPoint(center.x + radius * Math.cos(a), center.y + radius * Math.sin(a), center.z);
		}
		if (full) lt.close();
		return lt;
	}

	/**
	 * Emits the path and, for an arc, the points where the sweep crosses an axis, so that the
	 * bounds follow the sweep.
	 */
	@Override
	public void emit(PointSink g, Transform3D trans, DxfDocument doc)
	{
		Transform3D t = transform(trans);
		Polyline lt = getPath(BOUNDS_SEGMENTS);
		Emitter.path(g, t, lt.points, lt.closed, Emitter.extrusion(new Direction3D(0, 0, 1), thickness));
		double start = getStartAngle();
		double sweep = getEndAngle() - start;
		while (sweep <= 0) sweep += 360;
		for (int q = (int) Math.ceil(start / 90); q * 90 <= start + sweep; q++)
		{
			double a = Math.toRadians(q * 90);
			g.addPoint(t.transformPoint(new Vector3D(center.x + radius * Math.cos(a), center.y + radius * Math.sin(a), center.z)));
		}
	}

	@Override
	public void accept(EntityVisitor v, DxfDocument doc, Object aux)
	{
		v.visitCircle(this, doc, aux);
	}

	@Override
	public EntityKind getKind()
	{
		return EntityKind.CIRCLE;
	}

	@Override
	public String getDxfName()
	{
		return "CIRCLE";
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		v.add(InfoEntry.create("infCIRCLEcenter", center, 10));
		v.add(InfoEntry.create("infCIRCLEradius", radius, 40));
	}
}

package de.torrino.dxf.file;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.Direction3D;
import unnamed.ControlPoint;
import unnamed.DxfDocument;
import unnamed.EntityKind;
import unnamed.ExtendedEntityVisitor;
import unnamed.PointSink;
import unnamed.InfoEntry;
import unnamed.Polyline;
import unnamed.SplineBuilder;
import unnamed.Transform3D;
import unnamed.Vector3D;

/**
 * Spline entity (NURBS), in world coordinates: degree, knots, control points with weights, or
 * only fit points.
 */
public class DxfSPLINE extends DxfEntity
{
	/** Steps per knot span when the curve is turned into points. */
	public static final int CURVE_SEGMENTS = 8;
	/** Allowed distance of the points' chords from the curve, relative to a unit-sized curve. */
	public static final double CURVE_PRECISION = 1.0e-3;

	/** 70: 1 closed, 2 periodic, 4 rational, 8 planar, 16 linear. */
	private int flags;
	private int degree = 3;	// 71
	private final List knots = new ArrayList();	// 40, repeated
	private final List weights = new ArrayList();	// 41, repeated
	private final List controlPoints = new ArrayList();	// 10, repeated
	private final List fitPoints = new ArrayList();	// 11, repeated
	/** 210: the normal of a planar spline; not an extrusion, the points are world coordinates. */
	private final Direction3D normal = new Direction3D(0, 0, 1);
	private Polyline path;

	public DxfSPLINE()
	{
	}

	@Override
	public boolean handleReal(short code, double value, DxfDocument doc)
	{
		switch (code)
		{
			case 10: case 20: case 30:
				return addCoordinate(controlPoints, code, value);
			case 11: case 21: case 31:
				return addCoordinate(fitPoints, code, value);
			case 40:
				knots.add(Double.valueOf(value));
				return true;
			case 41:
				weights.add(Double.valueOf(value));
				return true;
			case 42: case 43: case 44:	// tolerances
			case 12: case 22: case 32:	// start tangent
			case 13: case 23: case 33:	// end tangent
				return true;
			case 210: case 220: case 230:
				setPointCoordinate(normal, (code - 200) / 10, value);
				return true;
			default:
				return super.handleReal(code, value, doc);
		}
	}

	/** A code 1x starts a new point; 2x and 3x set y and z of the last one. */
	private boolean addCoordinate(List points, short code, double value)
	{
		if (code / 10 == 1) points.add(new Vector3D());
		if (points.isEmpty()) return false;
		setCoordinate((Vector3D) points.get(points.size() - 1), code / 10, value);
		return true;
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
				degree = value;
				return true;
			case 72: case 73: case 74:	// counts of knots, control and fit points: counted as read
				return true;
			default:
				return super.handleShort(code, value, doc);
		}
	}

	@Override
	public boolean attach(DxfDocument doc)
	{
		if (!doc.hasHeaderHandling()) doc.warnFutureEntity(this);
		return super.attach(doc);
	}

	public final Vector3D[] getControlPoints()
	{
		return (Vector3D[]) controlPoints.toArray(new Vector3D[controlPoints.size()]);
	}

	public final Vector3D[] getFitPoints()
	{
		return (Vector3D[]) fitPoints.toArray(new Vector3D[fitPoints.size()]);
	}

	public final double[] getKnots()
	{
		double[] k = new double[knots.size()];
		for (int i = 0; i < k.length; i++) k[i] = ((Double) knots.get(i)).doubleValue();
		return k;
	}

	/**
	 * The curve as points: evaluated from the control points, or the fit points joined by lines
	 * when there are no control points; null without points.
	 */
	public final Polyline getPath()
	{
		if (path != null) return path;
		Vector3D[] cps = getControlPoints();
		Vector3D[] pts = cps.length > 0 ? evaluate(degree, cps, weights, getKnots()) : getFitPoints();
		if (pts.length == 0) return null;
		Polyline lt = new Polyline(pts.length);
		for (int i = 0; i < pts.length; i++) lt.addPoint(pts[i]);
		if ((flags & 1) != 0) lt.close();
		return path = lt;
	}

	/**
	 * Points along the curve of the control points, their weights (Doubles; 1 where missing or not
	 * positive) and knots (also for hatch spline edges). A knot vector that does not fit the control
	 * points is replaced by a clamped uniform one; too few control points for the degree are given
	 * back as they are.
	 */
	public static Vector3D[] evaluate(int degree, Vector3D[] cps, List weights, double[] k)
	{
		if (degree < 1 || cps.length <= degree) return cps;
		SplineBuilder sb = new SplineBuilder(degree);
		double size = 0;
		for (int i = 0; i < cps.length; i++)
		{
			double w = i < weights.size() ? ((Double) weights.get(i)).doubleValue() : 1;
			sb.add(new ControlPoint(cps[i], w > 0 ? w : 1));
			size = Math.max(size, cps[i].sumAsVector(cps[0]).length());
		}
		if (k.length != cps.length + degree + 1)
		{
			k = new double[cps.length + degree + 1];
			for (int i = 0; i < k.length; i++) k[i] = Math.max(0, Math.min(i - degree, cps.length - degree));
		}
		sb.setKnots(k);
		Vector3D[] pts = sb.evaluate(CURVE_SEGMENTS, CURVE_PRECISION * (size > 0 ? size : 1));
		return pts != null ? pts : cps;
	}

	@Override
	public void emit(PointSink g, Transform3D trans, DxfDocument doc)
	{
		Polyline lt = getPath();
		if (lt != null) Emitter.path(g, trans, lt.points, lt.closed, Emitter.extrusion(normal, thickness));
	}

	@Override
	public void accept(ExtendedEntityVisitor v, DxfDocument doc, Object aux)
	{
		v.visitSpline(this, doc, aux);
	}

	@Override
	public EntityKind getKind()
	{
		return ExtendedEntityVisitor.spline;
	}

	@Override
	public String getDxfName()
	{
		return "SPLINE";
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		v.add(InfoEntry.forInt("infSPLINEflags", flags, 70));
		v.add(InfoEntry.forInt("infSPLINEdegree", degree, 71));
		v.add(InfoEntry.forInt("infSPLINEknots", knots.size(), 72));
		v.add(InfoEntry.forInt("infSPLINEcontrolPoints", controlPoints.size(), 73));
		v.add(InfoEntry.forInt("infSPLINEfitPoints", fitPoints.size(), 74));
		for (int i = 0; i < controlPoints.size(); i++)
		{
			v.add(InfoEntry.create("infSPLINEcontrolPoint", new Object[] { Integer.valueOf(i + 1) }, controlPoints.get(i), 10));
		}
		for (int i = 0; i < fitPoints.size(); i++)
		{
			v.add(InfoEntry.create("infSPLINEfitPoint", new Object[] { Integer.valueOf(i + 1) }, fitPoints.get(i), 11));
		}
	}
}

package de.torrino.dxf.file;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;

import unnamed.DxfDocument;
import unnamed.EntityKind;
import unnamed.EntityVisitor;
import unnamed.PointSink;
import unnamed.InfoEntry;
import unnamed.Transform3D;
import unnamed.Vector3D;

/**
 * Point entity, in world coordinates. Its symbol depends on the header variables $PDMODE and
 * $PDSIZE, see {@link #getShape(short, double)}.
 */
public class DxfPOINT extends DxfEntity
{
	private final Vector3D location = new Vector3D();	// 10
	private double angle;	// 50, degrees

	public DxfPOINT()
	{
	}

	@Override
	public boolean handleReal(short code, double value, DxfDocument doc)
	{
		switch (code)
		{
			case 10: case 20: case 30:
				setCoordinate(location, code / 10, value);
				return true;
			case 50:
				angle = value;
				return true;
			default:
				return super.handleReal(code, value, doc);
		}
	}

	public final Vector3D getLocation()
	{
		return location;
	}

	/**
	 * The angle of the x axis of the UCS the point was drawn in, which turns its symbol, in
	 * radians.
	 */
	public final double getAngle()
	{
		return Math.toRadians(angle);
	}

	/**
	 * The point symbol around the origin: $PDMODE's low bits choose the mark (0 dot, 1 none,
	 * 2 plus, 3 cross, 4 tick upwards), bit 32 adds a circle, bit 64 a square. The size is the
	 * absolute value of $PDSIZE (a negative one is a percentage of the view, taken as is here), 1 if
	 * it is 0.
	 */
	public static Shape getShape(short pdmode, double pdsize)
	{
		double s = pdsize != 0 ? Math.abs(pdsize) : 1, h = s / 2;
		Path2D.Double p = new Path2D.Double();
		switch (pdmode & 7)
		{
			case 0:
				p.moveTo(0, 0);
				p.lineTo(0, 0);
				break;
			case 2:
				p.moveTo(-h, 0);
				p.lineTo(h, 0);
				p.moveTo(0, -h);
				p.lineTo(0, h);
				break;
			case 3:
				p.moveTo(-h, -h);
				p.lineTo(h, h);
				p.moveTo(-h, h);
				p.lineTo(h, -h);
				break;
			case 4:
				p.moveTo(0, 0);
				p.lineTo(0, h);
				break;
		}
		if ((pdmode & 32) != 0) p.append(new Ellipse2D.Double(-h, -h, s, s), false);
		if ((pdmode & 64) != 0) p.append(new Rectangle2D.Double(-h, -h, s, s), false);
		return p;
	}

	@Override
	public void emit(PointSink g, Transform3D trans, DxfDocument doc)
	{
		Emitter.path(g, trans, new Vector3D[] { location }, false, Emitter.extrusion(upwardDir, thickness));
	}

	@Override
	public void accept(EntityVisitor v, DxfDocument doc, Object aux)
	{
		v.visitPoint(this, doc, aux);
	}

	@Override
	public EntityKind getKind()
	{
		return EntityKind.POINT;
	}

	@Override
	public String getDxfName()
	{
		return "POINT";
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		v.add(InfoEntry.create("infPOINTlocation", location, 10));
		if (angle != 0) v.add(InfoEntry.create("infPOINTangle", angle, 50));
	}
}

package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.DxfDocument;
import unnamed.EntityList;
import unnamed.PointSink;
import unnamed.InfoEntry;
import unnamed.Transform3D;
import unnamed.Transformable;
import unnamed.Vector3D;

/**
 * Vertex of a POLYLINE (read between the POLYLINE and its SEQEND). As a {@link Transformable} it
 * gives its point, bulge (rotation), start width (height) and end width (scale).
 */
public class DxfVERTEX extends DxfEntity implements Transformable
{
	/** 10: in object coordinates for 2D polylines, in world coordinates otherwise. */
	public final Vector3D location = new Vector3D();
	/**
	 * 70: 1 extra vertex from curve fitting, 2 tangent defined, 8 spline vertex, 16 spline frame
	 * control point, 32 3D polyline vertex, 64 3D mesh vertex, 128 polyface mesh vertex.
	 */
	public int flags;
	/** 42: tangent of a quarter of the included angle of the arc to the next vertex. */
	public double bulge;
	private double startWidth, endWidth;	// 40, 41
	private double tangent;	// 50, degrees
	/** 71..74: vertex numbers of a polyface mesh face (negative = invisible edge). */
	private final int[] faceIndices = new int[4];

	public DxfVERTEX()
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
			case 40:
				startWidth = value;
				return true;
			case 41:
				endWidth = value;
				return true;
			case 42:
				bulge = value;
				return true;
			case 50:
				tangent = value;
				return true;
			default:
				return super.handleReal(code, value, doc);
		}
	}

	@Override
	public boolean handleShort(short code, short value, DxfDocument doc)
	{
		if (code == 70)
		{
			flags = value;
			return true;
		}
		if (code >= 71 && code <= 74)
		{
			faceIndices[code - 71] = value;
			return true;
		}
		return super.handleShort(code, value, doc);
	}

	public final void setLocation(Vector3D p)
	{
		location.x = p.x;
		location.y = p.y;
		location.z = p.z;
	}

	/**
	 * The vertex numbers (1-based) of a polyface face; 0 = unused.
	 */
	public final int[] getFaceIndices()
	{
		return faceIndices;
	}

	/**
	 * Whether this record is a polyface face (flag 128 without 64), not a point.
	 */
	public final boolean isFace()
	{
		return (flags & 192) == 128;
	}

	@Override
	public final Vector3D getPoint()
	{
		return new Vector3D(location);
	}

	@Override
	public final double getRotation()
	{
		return bulge;
	}

	@Override
	public final double getHeight()
	{
		return startWidth;
	}

	@Override
	public final double getScale()
	{
		return endWidth;
	}

	@Override
	public void emit(PointSink g, Transform3D trans, DxfDocument doc)
	{
		if (!isFace()) g.addPoint(trans.transformPoint(location));
	}

	@Override
	public String getDxfName()
	{
		return "VERTEX";
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		int nr = 0;
		if (getOwner() instanceof DxfPOLYLINE)
		{
			EntityList l = ((DxfPOLYLINE) getOwner()).getVertices();
			while (nr < l.size() && l.get(nr) != this) nr++;
		}
		addVertexRows(v, nr + 1);
	}

	/**
	 * The rows of this vertex in its polyline's info, labelled with its number.
	 */
	final void addVertexRows(Collection v, int nr)
	{
		Object[] vertexNr = { Integer.valueOf(nr) };
		v.add(InfoEntry.create("infVERTEXflags", vertexNr, Integer.valueOf(flags), 70));
		if (isFace())
		{
			v.add(InfoEntry.create("infVERTEXface", vertexNr, faceIndices[0] + ", " + faceIndices[1] + ", " + faceIndices[2] + ", " + faceIndices[3], 71));
			return;
		}
		v.add(InfoEntry.create("infLWVERTEXpos", vertexNr, location, 10));
		if (startWidth != 0 || endWidth != 0)
		{
			v.add(InfoEntry.create("infVERTEXstartWidth", vertexNr, startWidth, 40));
			v.add(InfoEntry.create("infVERTEXendWidth", vertexNr, endWidth, 41));
		}
		if (bulge != 0) v.add(InfoEntry.create("infVERTEXbulge", vertexNr, bulge, 42));
		if ((flags & 2) != 0) v.add(InfoEntry.create("infVERTEXtangent", vertexNr, tangent, 50));
	}
}

/*
 * Reads a line segment's two endpoints from DXF groups and offers them as a two-point path. It
 * also sends them to a point sink as one open path, extruded by the entity's normal and thickness.
 */
package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.DxfDocument;
import unnamed.EntityKind;
import unnamed.EntityVisitor;
import unnamed.PointSink;
import unnamed.InfoEntry;
import unnamed.Polyline;
import unnamed.Transform3D;
import unnamed.Vector3D;

/**
 * Line entity: a straight segment between two points in world coordinates.
 */
public class DxfLINE extends DxfEntity
{
	private final Vector3D start = new Vector3D();	// 10
	private final Vector3D end = new Vector3D();	// 11

	public DxfLINE()
	{
	}

	@Override
	public boolean handleReal(short code, double value, DxfDocument doc)
	{
		switch (code)
		{
			case 10: case 20: case 30:
				// Integer division turns the start groups 10, 20 and 30 into axis indices 1, 2 and
				// 3. The end groups map the same way, for example 21 / 10 = 2.
				setCoordinate(start, code / 10, value);
				return true;
			case 11: case 21: case 31:
				setCoordinate(end, code / 10, value);
				return true;
			default:
				return super.handleReal(code, value, doc);
		}
	}

	/**
	 * The line as a path of its two points.
	 */
	public final Polyline getPath()
	{
		Polyline lt = new Polyline(2);
		// Each point goes into the path as a new Vector3D built from the field, not as the
		// entity's own field object.
		lt.addPoint(new Vector3D(start));
		lt.addPoint(new Vector3D(end));
		return lt;
	}

	@Override
	public void emit(PointSink g, Transform3D trans, DxfDocument doc)
	{
		// The false marks the path as not closed, so the end is not joined back to the start.
		Emitter.path(g, trans, new Vector3D[] { start, end }, false, Emitter.extrusion(upwardDir, thickness));
	}

	@Override
	public void accept(EntityVisitor v, DxfDocument doc, Object aux)
	{
		v.visitLine(this, doc, aux);
	}

	@Override
	public EntityKind getKind()
	{
		return EntityKind.LINE;
	}

	@Override
	public String getDxfName()
	{
		return "LINE";
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		v.add(InfoEntry.create("infLINEstart", start, 10));
		v.add(InfoEntry.create("infLINEend", end, 11));
	}
}

package de.torrino.dxf.file;

import java.util.List;

import unnamed.TextPart;
import unnamed.BoundingBox;
import unnamed.Direction3D;
import unnamed.PointSink;
import unnamed.Transform3D;
import unnamed.Vector3D;

/**
 * Point output shared by the entities' {@code emit}: paths and their extruded copies, text boxes.
 */
final class Emitter
{
	private Emitter()
	{
	}

	/**
	 * Emits a path through t; with an extrusion vector also its copy moved by it (thickness).
	 */
	static void path(PointSink g, Transform3D t, Vector3D[] pts, boolean closed, Direction3D extrusion)
	{
		path(g, t, pts, closed);
		if (extrusion != null)
		{
			Vector3D[] moved = new Vector3D[pts.length];
			for (int i = 0; i < pts.length; i++) moved[i] = pts[i].plus(extrusion);
			path(g, t, moved, closed);
		}
	}

	static void path(PointSink g, Transform3D t, List pts, boolean closed, Direction3D extrusion)
	{
		path(g, t, (Vector3D[]) pts.toArray(new Vector3D[pts.size()]), closed, extrusion);
	}

	private static void path(PointSink g, Transform3D t, Vector3D[] pts, boolean closed)
	{
		for (int i = 0; i < pts.length; i++)
		{
			Vector3D p = t.transformPoint(pts[i]);
			if (i == 0) g.addPoint(p);
			else g.lineTo(p);
		}
		if (closed && pts.length > 2) g.lineTo(t.transformPoint(pts[0]));
	}

	/**
	 * The extrusion vector of an entity with thickness, or null without thickness.
	 */
	static Direction3D extrusion(Direction3D direction, double thickness)
	{
		return thickness != 0 ? direction.scaled(thickness) : null;
	}

	/**
	 * Emits the layout boxes of laid out text parts through t (text coordinates to the drawing).
	 *
	 * @return whether there was a box
	 */
	static boolean parts(PointSink g, Transform3D t, TextPart[] parts)
	{
		boolean any = false;
		for (int i = 0; parts != null && i < parts.length; i++)
		{
			BoundingBox box = parts[i].getBounds(0);
			if (!box.isValid()) continue;
			Vector3D l = box.min, u = box.max;
			path(g, t, new Vector3D[] { l, new Vector3D(u.x, l.y, 0), u, new Vector3D(l.x, u.y, 0) }, true);
			any = true;
		}
		return any;
	}
}

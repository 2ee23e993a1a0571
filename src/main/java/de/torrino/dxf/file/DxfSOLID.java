package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.Direction3D;
import unnamed.DxfDocument;
import unnamed.EntityKind;
import unnamed.EntityVisitor;
import unnamed.PointSink;
import unnamed.InfoEntry;
import unnamed.Transform3D;
import unnamed.Vector3D;

/**
 * Solid entity: a filled triangle or quadrilateral in object coordinates. The corners come in the
 * order 1, 2, 4, 3 around the outline. Base of {@link DxfTRACE}.
 */
public class DxfSOLID extends DxfEntity
{
	/** Corners 10..13; a missing fourth one repeats the third. */
	private final Vector3D[] corners = { new Vector3D(), new Vector3D(), new Vector3D(), null };

	public DxfSOLID()
	{
	}

	@Override
	public boolean handleReal(short code, double value, DxfDocument doc)
	{
		return readCorner(this, corners, code, value) || super.handleReal(code, value, doc);
	}

	/**
	 * Reads a coordinate of the corners 10..13 (also for 3DFACE).
	 */
	static boolean readCorner(DxfEntity e, Vector3D[] corners, short code, double value)
	{
		int corner = code % 10;
		if (code < 10 || code >= 40 || corner > 3) return false;
		if (corners[corner] == null) corners[corner] = new Vector3D();
		e.setCoordinate(corners[corner], code / 10, value);
		return true;
	}

	@Override
	public boolean attach(DxfDocument doc)
	{
		getCorners();
		return super.attach(doc);
	}

	/**
	 * The four corners in file order.
	 */
	public final Vector3D[] getCorners()
	{
		return fourCorners(corners);
	}

	/** Gives a missing fourth corner the third one's place (also for 3DFACE). */
	static Vector3D[] fourCorners(Vector3D[] corners)
	{
		if (corners[3] == null) corners[3] = new Vector3D(corners[2]);
		return corners;
	}

	@Override
	public void emit(PointSink g, Transform3D trans, DxfDocument doc)
	{
		Vector3D[] c = getCorners();
		Emitter.path(g, transform(trans), new Vector3D[] { c[0], c[1], c[3], c[2] }, true,
			Emitter.extrusion(new Direction3D(0, 0, 1), thickness));
	}

	@Override
	public void accept(EntityVisitor v, DxfDocument doc, Object aux)
	{
		v.visitSolid(this, doc, aux);
	}

	@Override
	public EntityKind getKind()
	{
		return EntityKind.SOLID;
	}

	@Override
	public String getDxfName()
	{
		return "SOLID";
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		addCornerRows(v, getCorners());
	}

	static void addCornerRows(Collection v, Vector3D[] c)
	{
		for (int i = 0; i < c.length; i++)
		{
			v.add(InfoEntry.create("infSOLIDcorner", new Object[] { Integer.valueOf(i + 1) }, c[i], 10 + i));
		}
	}
}

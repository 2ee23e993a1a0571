package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.DxfDocument;
import unnamed.EntityKind;
import unnamed.EntityVisitor;
import unnamed.PointSink;
import unnamed.InfoEntry;
import unnamed.Transform3D;
import unnamed.Vector3D;

/**
 * 3D face entity: a triangle or quadrilateral in world coordinates, with invisible edge flags.
 */
public class Dxf3DFACE extends DxfEntity
{
	/** Corners 10..13; a missing fourth one repeats the third. */
	private final Vector3D[] corners = { new Vector3D(), new Vector3D(), new Vector3D(), null };
	/** 70: bit n set = edge n+1 (from corner n+1) is invisible. */
	private int edgeFlags;

	public Dxf3DFACE()
	{
	}

	@Override
	public boolean handleReal(short code, double value, DxfDocument doc)
	{
		return DxfSOLID.readCorner(this, corners, code, value) || super.handleReal(code, value, doc);
	}

	@Override
	public boolean handleShort(short code, short value, DxfDocument doc)
	{
		if (code == 70)
		{
			edgeFlags = value;
			return true;
		}
		return super.handleShort(code, value, doc);
	}

	@Override
	public boolean attach(DxfDocument doc)
	{
		getCorners();
		return super.attach(doc);
	}

	/**
	 * The four corners in outline order.
	 */
	public final Vector3D[] getCorners()
	{
		return DxfSOLID.fourCorners(corners);
	}

	public final int getEdgeFlags()
	{
		return edgeFlags;
	}

	@Override
	public void emit(PointSink g, Transform3D trans, DxfDocument doc)
	{
		Emitter.path(g, trans, getCorners(), true, null);
	}

	@Override
	public void accept(EntityVisitor v, DxfDocument doc, Object aux)
	{
		v.visitFace3D(this, doc, aux);
	}

	@Override
	public EntityKind getKind()
	{
		return EntityKind.FACE3D;
	}

	@Override
	public String getDxfName()
	{
		return "3DFACE";
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		DxfSOLID.addCornerRows(v, getCorners());
		v.add(InfoEntry.forInt("inf3DFACEedgeFlags", edgeFlags, 70));
	}
}

package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.Camera;
import unnamed.DxfDocument;
import unnamed.EntityKind;
import unnamed.EntityVisitor;
import unnamed.Graphics2;
import unnamed.InfoEntry;
import unnamed.Transform3D2;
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
		int corner = code % 10, axis = code / 10;
		if (code >= 10 && code < 40 && corner <= 3)
		{
			if (corners[corner] == null) corners[corner] = new Vector3D();
			setCoordinate(corners[corner], axis, value);
			return true;
		}
		return super.handleReal(code, value, doc);
	}

	@Override
	public boolean attach(DxfDocument doc)
	{
		if (corners[3] == null) corners[3] = new Vector3D(corners[2]);
		return super.attach(doc);
	}

	/**
	 * The four corners in file order.
	 */
	public final Vector3D[] getCorners()
	{
		if (corners[3] == null) corners[3] = new Vector3D(corners[2]);
		return corners;
	}

	@Override
	public void emit(Graphics2 g, Transform3D2 trans, DxfDocument doc)
	{
		Vector3D[] c = getCorners();
		Emitter.path(g, transform(trans), new Vector3D[] { c[0], c[1], c[3], c[2] }, true,
			Emitter.extrusion(new Camera(0, 0, 1), thickness));
	}

	@Override
	public void accept(EntityVisitor v, DxfDocument doc, Object aux)
	{
		v.visitSolid(this, doc, aux);
	}

	@Override
	public EntityKind getFieldSet()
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
		Vector3D[] c = getCorners();
		for (int i = 0; i < c.length; i++)
		{
			v.add(InfoEntry.create("infSOLIDcorner", new Object[] { Integer.valueOf(i + 1) }, c[i], 10 + i));
		}
	}
}

package de.torrino.dxf.file;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.Direction3D;
import unnamed.DxfDocument;
import unnamed.DxfFileException;
import unnamed.EntityKind;
import unnamed.EntityList;
import unnamed.EntityVisitor;
import unnamed.PointSink;
import unnamed.InfoEntry;
import unnamed.Polyline;
import unnamed.Messages;
import unnamed.Transform3D;
import unnamed.Transformable;

/**
 * Polyline entity with its VERTEX records (up to the SEQEND): a 2D polyline in object
 * coordinates (with bulges and widths), a 3D polyline, a polygon mesh (M x N vertices) or a
 * polyface mesh (vertices, then face records).
 */
public class DxfPOLYLINE extends DxfEntity
{
	/**
	 * 70: 1 closed (mesh: closed in M), 2 curve fitted, 4 spline fitted, 8 3D polyline, 16 polygon
	 * mesh, 32 mesh closed in N, 64 polyface mesh, 128 continuous line type pattern.
	 */
	private int flags;
	private int meshM, meshN;	// 71, 72 (polyface: vertex and face count)
	private int smoothM, smoothN;	// 73, 74
	private int curveType;	// 75
	private double startWidth, endWidth;	// 40, 41
	private final EntityList vertices = new EntityList();

	public DxfPOLYLINE()
	{
	}

	@Override
	public boolean handleReal(short code, double value, DxfDocument doc)
	{
		switch (code)
		{
			case 10: case 20:
				return true;	// dummy point, always 0
			case 30:
				// the elevation of a 2D polyline
				hasElevation = true;
				elevation = value;
				return true;
			case 40:
				startWidth = value;
				return true;
			case 41:
				endWidth = value;
				return true;
			default:
				return super.handleReal(code, value, doc);
		}
	}

	@Override
	public boolean handleShort(short code, short value, DxfDocument doc)
	{
		switch (code)
		{
			case 66:
				return true;	// vertices follow: always so
			case 70:
				flags = value;
				return true;
			case 71:
				meshM = value;
				return true;
			case 72:
				meshN = value;
				return true;
			case 73:
				smoothM = value;
				return true;
			case 74:
				smoothN = value;
				return true;
			case 75:
				curveType = value;
				return true;
			default:
				return super.handleShort(code, value, doc);
		}
	}

	@Override
	public boolean hasSubEntities()
	{
		return true;
	}

	/**
	 * Takes the VERTEX records that follow; other entities are not part of it and are dropped.
	 */
	@Override
	public void addSubEntity(DxfEntity sub, DxfDocument doc) throws DxfFileException
	{
		if (sub instanceof DxfVERTEX) addVertex((DxfVERTEX) sub);
	}

	public final void addVertex(DxfVERTEX vertex)
	{
		vertex.setOwner(this);
		try
		{
			vertices.add(vertex);
		}
		catch (DxfFileException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public final EntityList getVertices()
	{
		return vertices;
	}

	public final int getFlags()
	{
		return flags;
	}

	/** 71: M vertex count of a mesh, vertex count of a polyface mesh. */
	public final int getMeshM()
	{
		return meshM;
	}

	/** 72: N vertex count of a mesh, face count of a polyface mesh. */
	public final int getMeshN()
	{
		return meshN;
	}

	/** 73: M density of a smoothed mesh. */
	public final int getSmoothM()
	{
		return smoothM;
	}

	/** 74: N density of a smoothed mesh. */
	public final int getSmoothN()
	{
		return smoothN;
	}

	/**
	 * The vertices that make up the line: without the frame control points of a spline fitted
	 * polyline (only the fitted vertices).
	 */
	public final Transformable[] getSegments()
	{
		List l = new ArrayList();
		for (int i = 0; i < vertices.size(); i++)
		{
			DxfVERTEX v = (DxfVERTEX) vertices.get(i);
			if ((v.flags & 16) == 0) l.add(v);
		}
		return (Transformable[]) l.toArray(new Transformable[l.size()]);
	}

	/**
	 * Emits the meshes' vertices (world coordinates) or the path of a polyline with its arcs, in
	 * object coordinates for a 2D one.
	 */
	@Override
	public void emit(PointSink g, Transform3D trans, DxfDocument doc)
	{
		if ((flags & (16 | 64)) != 0)
		{
			vertices.drawTo(g, trans, doc);
			return;
		}
		Polyline path = Polyline.of(getSegments(), (flags & 1) != 0);
		boolean is3D = (flags & 8) != 0;
		Emitter.path(g, is3D ? trans : transform(trans), path.points, path.closed,
			is3D ? null : Emitter.extrusion(new Direction3D(0, 0, 1), thickness));
	}

	@Override
	public void accept(EntityVisitor v, DxfDocument doc, Object aux)
	{
		v.visitPolyline(this, doc, aux);
	}

	@Override
	public EntityKind getKind()
	{
		return EntityKind.POLYLINE;
	}

	@Override
	public String getDxfName()
	{
		return "POLYLINE";
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		String type = (flags & 64) != 0 ? "valPOLY_FACE_MESH" : (flags & 16) != 0 ? "valPOLY_MESH"
			: (flags & 8) != 0 ? "valPOLY_3D" : "valPOLY_2D";
		v.add(InfoEntry.create("infPOLYtype", Messages.getString(type) + " / "
			+ Messages.getString((flags & 1) != 0 ? "valPOLY_CLOSED" : "valPOLY_OPEN"), 70));
		if ((flags & (16 | 64)) != 0)
		{
			v.add(InfoEntry.forInt("infPOLYmeshM", meshM, 71));
			v.add(InfoEntry.forInt("infPOLYmeshN", meshN, 72));
		}
		if (startWidth != 0 || endWidth != 0)
		{
			v.add(InfoEntry.create("infPOLYstartWidth", startWidth, 40));
			v.add(InfoEntry.create("infPOLYendWidth", endWidth, 41));
		}
		if (curveType != 0) v.add(InfoEntry.forInt("infPOLYcurveType", curveType, 75));
		v.add(InfoEntry.forInt("infPOLYvertices", vertices.size(), -1));
		for (int i = 0; i < vertices.size(); i++)
		{
			((DxfVERTEX) vertices.get(i)).addVertexRows(v, i + 1);
		}
	}
}

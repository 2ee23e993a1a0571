package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.DxfDocument;
import unnamed.DxfFileException;
import unnamed.EntityKind;
import unnamed.EntityList;
import unnamed.EntityVisitor;
import unnamed.PointSink;
import unnamed.InfoEntry;
import unnamed.Matrix3D;
import unnamed.Point3D;
import unnamed.Transform3D;
import unnamed.Vector3D;

/**
 * Block reference: places a block, scaled and rotated, in object coordinates, optionally as an
 * array of columns and rows. With group 66 set, its ATTRIBs follow it up to a SEQEND.
 */
public class DxfINSERT extends DxfEntity
{
	private String blockName;	// 2
	private final Vector3D insertionPoint = new Vector3D();	// 10
	public double scaleX = 1, scaleY = 1, scaleZ = 1;	// 41, 42, 43
	/** 50 in radians (the file holds degrees). */
	public double rotationRad;
	public int columns = 1, rows = 1;	// 70, 71
	public double columnSpacing, rowSpacing;	// 44, 45
	private boolean attributesFollow;	// 66
	private EntityList attributes;
	/** Set while emit runs, so a block that (indirectly) inserts itself stops the recursion. */
	private boolean emitting;

	public DxfINSERT()
	{
	}

	@Override
	public boolean handleReal(short code, double value, DxfDocument doc)
	{
		switch (code)
		{
			case 10: case 20: case 30:
				setCoordinate(insertionPoint, code / 10, value);
				return true;
			case 41:
				scaleX = value;
				return true;
			case 42:
				scaleY = value;
				return true;
			case 43:
				scaleZ = value;
				return true;
			case 44:
				columnSpacing = value;
				return true;
			case 45:
				rowSpacing = value;
				return true;
			case 50:
				rotationRad = Math.toRadians(value);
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
				attributesFollow = value != 0;
				return true;
			case 70:
				columns = value;
				return true;
			case 71:
				rows = value;
				return true;
			default:
				return super.handleShort(code, value, doc);
		}
	}

	@Override
	public boolean handleString(short code, String value, DxfDocument doc)
	{
		if (code == 2)
		{
			blockName = value;
			return true;
		}
		return super.handleString(code, value, doc);
	}

	@Override
	public boolean hasSubEntities()
	{
		return attributesFollow;
	}

	/**
	 * Takes the ATTRIBs that follow the INSERT; other entities are not part of it and are dropped.
	 */
	@Override
	public void addSubEntity(DxfEntity sub, DxfDocument doc) throws DxfFileException
	{
		if (sub instanceof DxfATTRIB)
		{
			if (attributes == null) attributes = new EntityList();
			attributes.add(sub);
		}
	}

	public final String getBlockName()
	{
		return blockName;
	}

	public final void setBlockName(String name)
	{
		blockName = name;
	}

	public final Vector3D getInsertionPoint()
	{
		return insertionPoint;
	}

	public final void setInsertionPoint(Point3D p)
	{
		insertionPoint.x = p.x;
		insertionPoint.y = p.y;
		insertionPoint.z = p.z;
	}

	/**
	 * Whether attributes follow (66) and were read.
	 */
	public final boolean hasAttributes()
	{
		return attributesFollow && attributes != null;
	}

	/**
	 * The ATTRIBs of this insert, or null if there are none.
	 */
	public final EntityList getAttributes()
	{
		return attributes;
	}

	/**
	 * The transform from the block's coordinates to the insert's object coordinates for the cell
	 * in the given column and row: block base point to the origin, scale, array offset, rotation,
	 * insertion point.
	 */
	public final Transform3D getBlockTransform(DxfBLOCK block, int column, int row)
	{
		Vector3D base = block != null ? block.getBasePoint() : new Vector3D();
		return Matrix3D.translation(insertionPoint.x, insertionPoint.y, insertionPoint.z)
			.multiply(Matrix3D.rotationZ(rotationRad))
			.multiply(Matrix3D.translation(column * columnSpacing, row * rowSpacing, 0))
			.multiply(Matrix3D.scaling(scaleX, scaleY, scaleZ))
			.multiply(Matrix3D.translation(-base.x, -base.y, -base.z));
	}

	/**
	 * Emits the block's entities for each cell, then the attributes. Without the block only the
	 * insertion point counts.
	 */
	@Override
	public void emit(PointSink g, Transform3D trans, DxfDocument doc)
	{
		DxfBLOCK block = blockName != null ? doc.getBlock(blockName) : null;
		Transform3D t = transform(trans);
		if (block == null || emitting)
		{
			g.addPoint(t.transformPoint(insertionPoint));
		}
		else
		{
			emitting = true;
			try
			{
				for (int r = 0; r < Math.max(rows, 1); r++)
				{
					for (int c = 0; c < Math.max(columns, 1); c++)
					{
						block.getEntities().drawTo(g, t.multiply(getBlockTransform(block, c, r)), doc);
					}
				}
			}
			finally
			{
				emitting = false;
			}
		}
		if (attributes != null) attributes.drawTo(g, trans, doc);
	}

	@Override
	public void accept(EntityVisitor v, DxfDocument doc, Object aux)
	{
		v.visitInsert(this, doc, aux);
	}

	@Override
	public EntityKind getKind()
	{
		return EntityKind.INSERT;
	}

	@Override
	public String getDxfName()
	{
		return "INSERT";
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		v.add(InfoEntry.create("infINSERTblock", blockName, 2, blockName != null ? doc.getBlock(blockName) : null));
		v.add(InfoEntry.create("infINSERTpoint", insertionPoint, 10));
		v.add(InfoEntry.create("infINSERTscale", new Vector3D(scaleX, scaleY, scaleZ), 41));
		v.add(InfoEntry.create("infINSERTrotation", Math.toDegrees(rotationRad), 50));
		if (columns > 1 || rows > 1)
		{
			v.add(InfoEntry.forInt("infINSERTcolumns", columns, 70));
			v.add(InfoEntry.forInt("infINSERTrows", rows, 71));
			v.add(InfoEntry.create("infINSERTcolumnSpacing", columnSpacing, 44));
			v.add(InfoEntry.create("infINSERTrowSpacing", rowSpacing, 45));
		}
		if (attributes != null) v.add(InfoEntry.forInt("infINSERTattributes", attributes.size(), 66));
	}
}

package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.DxfDocument;
import unnamed.DxfFileException;
import unnamed.EntityKind;
import unnamed.EntityList;
import unnamed.EntityVisitor;
import unnamed.PointSink;
import unnamed.InfoEntry;
import unnamed.Transform3D;
import unnamed.Vector3D;

/**
 * A block definition: a named list of entities with a base point (BLOCK ... ENDBLK).
 */
public class DxfBLOCK extends DxfEntity
{
	private String blockName = "";
	/** block type flags (70): 1 anonymous, 2 has attributes, 4 external reference */
	private short blockFlags;
	private final Vector3D basePoint = new Vector3D();
	/** path of an external reference (1) */
	private String xrefPath;
	/** description (4) */
	private String description;
	private final EntityList entities = new EntityList();

	public DxfBLOCK()
	{
	}

	public DxfBLOCK(String name)
	{
		blockName = name;
	}

	@Override
	public boolean handleReal(short code, double value, DxfDocument doc)
	{
		switch (code)
		{
			case 10:
			case 20:
			case 30:
				setCoordinate(basePoint, code / 10, value);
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
			blockFlags = value;
			return true;
		}
		return super.handleShort(code, value, doc);
	}

	@Override
	public boolean handleString(short code, String value, DxfDocument doc)
	{
		switch (code)
		{
			case 2:
				blockName = value;
				return true;
			case 3:
				// the second name, which repeats the name
				return true;
			case 1:
				xrefPath = value.length() > 0 ? value : null;
				return true;
			case 4:
				description = value;
				return true;
			default:
				return super.handleString(code, value, doc);
		}
	}

	/**
	 * Adds an entity to the block.
	 */
	public final void add(DxfEntity entity) throws DxfFileException
	{
		entity.setOwner(this);
		entities.add(entity);
	}

	public final String getBlockName()
	{
		return blockName;
	}

	public final Vector3D getBasePoint()
	{
		return basePoint;
	}

	public final EntityList getEntities()
	{
		return entities;
	}

	/**
	 * @return the path of the referenced drawing, null if the block is no external reference
	 */
	public final String getXrefPath()
	{
		return (blockFlags & 4) != 0 ? xrefPath : null;
	}

	/**
	 * Gives the block and its entities handles.
	 */
	public final void assignHandles(DxfDocument doc)
	{
		assignHandle(doc);
		entities.write(doc);
	}

	@Override
	public EntityList getEntityModel(DxfDocument doc)
	{
		return entities;
	}

	@Override
	public EntityKind getKind()
	{
		return EntityKind.BLOCK;
	}

	@Override
	public void accept(EntityVisitor visitor, DxfDocument doc, Object aux)
	{
		visitor.visitBlock(this, doc, aux);
	}

	/**
	 * Emits the entities of the block.
	 */
	@Override
	public void emit(PointSink g, Transform3D trans, DxfDocument doc)
	{
		entities.drawTo(g, trans, doc);
	}

	@Override
	public String getDxfName()
	{
		return "BLOCK";
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		v.add(InfoEntry.create("infName", blockName, 2));
		v.add(InfoEntry.create("infBLOCKbasePoint", basePoint, 10));
		v.add(InfoEntry.create("infBLOCKentities", entities.size(), -1));
		if (description != null)
			v.add(InfoEntry.create("infDescription", description, 4));
	}
}

package de.torrino.dxf.file;

import unnamed.DxfDocument;
import unnamed.DxfItem;
import unnamed.Handle;
import unnamed.TablesSection;

/**
 * A block record (BLOCK_RECORD table entry), which owns the entities of a block from R13 on.
 */
public class DxfBLOCK_RECORD extends DxfTable
{
	/** handle of the LAYOUT object (340) */
	public Handle layoutHandle;
	/** insertion units (70), explodability (280), scalability (281) */
	public short units, explodable = 1, scalable = 1;
	/** preview image data (310) */
	public byte[] preview;

	public DxfBLOCK_RECORD()
	{
	}

	public DxfBLOCK_RECORD(String name)
	{
		super(name);
	}

	@Override
	public boolean handleShort(short code, short value, DxfDocument doc)
	{
		switch (code)
		{
			case 70: units = value; return true;
			case 280: explodable = value; return true;
			case 281: scalable = value; return true;
			default: return super.handleShort(code, value, doc);
		}
	}

	@Override
	public boolean handleString(short code, String value, DxfDocument doc)
	{
		if (code == 340)
		{
			layoutHandle = Handle.parse(value);
			return true;
		}
		return super.handleString(code, value, doc);
	}

	@Override
	public boolean handleBytes(short code, byte[] value, DxfDocument doc)
	{
		if (code == 310)
		{
			byte[] all = new byte[(preview != null ? preview.length : 0) + value.length];
			if (preview != null)
				System.arraycopy(preview, 0, all, 0, preview.length);
			System.arraycopy(value, 0, all, all.length - value.length, value.length);
			preview = all;
			return true;
		}
		return super.handleBytes(code, value, doc);
	}

	@Override
	public void visit(DxfItem tables)
	{
		((TablesSection) tables).addBlockRecord(this);
	}
}

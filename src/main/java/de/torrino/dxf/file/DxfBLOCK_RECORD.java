package de.torrino.dxf.file;

import unnamed.DxfItem;
import unnamed.TablesSection;

/**
 * A block record (BLOCK_RECORD table entry), which owns the entities of a block from R13 on.
 */
public class DxfBLOCK_RECORD extends DxfTable
{
	public DxfBLOCK_RECORD()
	{
	}

	public DxfBLOCK_RECORD(String name)
	{
		super(name);
	}

	@Override
	public void visit(DxfItem tables)
	{
		((TablesSection) tables).addBlockRecord(this);
	}
}

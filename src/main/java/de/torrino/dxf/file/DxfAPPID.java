package de.torrino.dxf.file;

import unnamed.DxfItem;
import unnamed.TablesSection;

/**
 * A registered application name (APPID table entry), as used by extended entity data.
 */
public class DxfAPPID extends DxfFlaggedTable
{
	public DxfAPPID()
	{
	}

	public DxfAPPID(String name)
	{
		super(name);
	}

	@Override
	public void visit(DxfItem tables)
	{
		((TablesSection) tables).addAppId(this);
	}
}

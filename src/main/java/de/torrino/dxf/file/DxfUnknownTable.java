package de.torrino.dxf.file;

import unnamed.DxfItem;
import unnamed.TablesSection;

/**
 * An entry of a table this reader does not know; its groups other than the name are dropped.
 */
public class DxfUnknownTable extends DxfTable
{
	/**
	 * Name of the table (and of the entry records) it belongs to.
	 */
	public String tableName;

	public DxfUnknownTable(String tableName)
	{
		this.tableName = tableName;
	}

	@Override
	public void visit(DxfItem tables)
	{
		((TablesSection) tables).addUnknownTable(this);
	}
}

package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.DxfBaseObject;
import unnamed.DxfDocument;
import unnamed.DxfItem;
import unnamed.ItemVisitor;
import unnamed.InfoEntry;
import unnamed.TablesSection;

/**
 * An entry of a table in the TABLES section. Visiting the tables section with it registers it
 * there.
 */
public abstract class DxfTable extends DxfBaseObject implements ItemVisitor
{
	/**
	 * Name of the entry (group code 2).
	 */
	public String name;

	/**
	 * Set when a lookup hands the entry out for use.
	 */
	private boolean used;

	protected DxfTable()
	{
	}

	protected DxfTable(String name)
	{
		this.name = name;
	}

	@Override
	public boolean handleString(short code, String value, DxfDocument doc)
	{
		if (code == 2)
		{
			name = value;
			return true;
		}
		return super.handleString(code, value, doc);
	}

	public final boolean isUsed()
	{
		return used;
	}

	public final void setUsed(boolean used)
	{
		this.used = used;
	}

	/**
	 * Makes the tables section the owner and registers the entry in it.
	 */
	public final void setTables(TablesSection tables)
	{
		setOwner(tables);
		visit(tables);
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		v.add(InfoEntry.create("infName", name, 2));
	}

	/**
	 * Registers this entry in the given tables section.
	 */
	public abstract void visit(DxfItem tables);
}

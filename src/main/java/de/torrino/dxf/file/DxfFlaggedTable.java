package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.DxfDocument;
import unnamed.ItemVisitor;
import unnamed.InfoEntry;

/**
 * Table record with a flags field (group code 70).
 */
abstract public class DxfFlaggedTable extends DxfTable implements ItemVisitor
{
	/**
	 * Table flags
	 */
	protected short flags;

	protected DxfFlaggedTable()
	{
	}

	/**
	 * Create a new table record with the given name
	 *
	 * @param name the initial name of the table
	 */
	protected DxfFlaggedTable(String name)
	{
		super(name);
	}

	@Override
	public boolean handleShort(short code, short value, DxfDocument doc)
	{
		if (code == 70)
		{
			// Repeated group code 70 values are ORed, not replaced. Example: 1 then 4 gives 5.
			// Flags are never cleared here.
			flags |= value;
			return true;
		}
		return super.handleShort(code, value, doc);
	}

	/**
	 * Read table flags
	 */
	public short getFlags()
	{
		return flags;
	}

	/**
	 * Add a bitmask to the flags
	 */
	public void addFlag(short flag)
	{
		flags |= flag;
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		v.add(InfoEntry.create("infFlaggedTableFlags", flags, 70));
	}
}

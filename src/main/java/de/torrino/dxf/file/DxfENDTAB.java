package de.torrino.dxf.file;

import unnamed.DxfItem;

public class DxfENDTAB extends DxfTable
{
	@Override
	public final boolean isTerminator()
	{
		return true;
	}

	/**
	 * Items handed to the end marker are dropped.
	 */
	public final void acceptTable(DxfItem item)
	{
		// end marker, discard the given item
	}
}

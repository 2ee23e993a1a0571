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
	@Override
	public final void visit(DxfItem item)
	{
		// end marker, discard the given item
	}
}

/*
 * Takes all reading, geometry and drawing from DxfSOLID and changes only the visitor callback, the
 * entity kind and the DXF record name, TRACE.
 */
package de.torrino.dxf.file;

import unnamed.DxfDocument;
import unnamed.EntityKind;
import unnamed.EntityVisitor;

/**
 * Trace entity: read and drawn like a {@link DxfSOLID}.
 */
public class DxfTRACE extends DxfSOLID
{
	public DxfTRACE()
	{
	}

	@Override
	public void accept(EntityVisitor v, DxfDocument doc, Object aux)
	{
		v.visitTrace(this, doc, aux);
	}

	@Override
	public EntityKind getKind()
	{
		return EntityKind.TRACE;
	}

	@Override
	public String getDxfName()
	{
		return "TRACE";
	}
}

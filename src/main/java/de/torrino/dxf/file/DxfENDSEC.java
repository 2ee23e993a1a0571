/*
 * Closes a section. It reports itself both as a terminator and as a section end, draws nothing
 * when emitted, and carries the DXF name ENDSEC.
 */
package de.torrino.dxf.file;

import unnamed.DxfDocument;
import unnamed.PointSink;
import unnamed.Transform3D;

public class DxfENDSEC extends DxfEntity
{
	@Override
	public final boolean isTerminator()
	{
		return true;
	}

	@Override
	public final boolean isSectionEnd()
	{
		return true;
	}

	@Override
	public final void emit(PointSink g, Transform3D uniTrans, DxfDocument doc)
	{
	}

	@Override
	public final String getDxfName()
	{
		return "ENDSEC";
	}
}

package de.torrino.dxf.file;

import unnamed.DxfDocument;
import unnamed.PointSink;
import unnamed.Transform3D;

/**
 * End of the vertices of a POLYLINE or of the attributes of an INSERT.
 */
public class DxfSEQEND extends DxfEntity
{
	@Override
	public final boolean isTerminator()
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
		return "SEQEND";
	}
}

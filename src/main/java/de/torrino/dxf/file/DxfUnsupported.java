package de.torrino.dxf.file;

import unnamed.DxfDocument;
import unnamed.PointSink;
import unnamed.Transform3D;

/**
 * Placeholder for a record of a type this reader does not know. Only the common entity groups are
 * kept; it has no geometry. Attaching it reports the type to the document.
 */
public final class DxfUnsupported extends DxfEntity
{
	private final String dxfName;

	public DxfUnsupported(String dxfName)
	{
		this.dxfName = dxfName;
	}

	@Override
	public boolean isUnsupported()
	{
		return true;
	}

	/**
	 * An unknown type has no known geometry, so nothing is emitted.
	 */
	@Override
	public void emit(PointSink g, Transform3D uniTrans, DxfDocument doc)
	{
	}

	@Override
	public String getDxfName()
	{
		return dxfName;
	}
}

/*
 * Collects an XRECORD object's data groups as they are read. Groups before the "100 AcDbXrecord"
 * marker go to the base object's handlers; after it, every group of any type is stored in file
 * order. The first 280 short after the marker is taken as the cloning flag and is not stored. All
 * handlers share inRecord and flagRead, so they must be called in file order.
 */
package de.torrino.dxf.file;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BinaryEedEntry;
import unnamed.BooleanEedEntry;
import unnamed.DxfBaseObject;
import unnamed.DxfDocument;
import unnamed.DxfFileException;
import unnamed.DxfGroup;
import unnamed.GroupCodeType;
import unnamed.IntGroupCode;
import unnamed.RealEedEntry;
import unnamed.ShortGroupCode;
import unnamed.StringGroupCode;

/**
 * An XRECORD object: after "100 AcDbXrecord" and the cloning flag (280) any groups, kept as read.
 */
public class DxfXRECORD extends DxfBaseObject
{
	private final List<DxfGroup> values = new ArrayList<DxfGroup>();
	/**
	 * Set only by a 100 group whose value is exactly "AcDbXrecord", and never cleared.
	 */
	private boolean inRecord;
	private boolean flagRead;

	public DxfXRECORD()
	{
	}

	private boolean add(DxfGroup g)
	{
		values.add(g);
		return true;
	}

	@Override
	public boolean handleReal(short code, double value, DxfDocument doc)
	{
		try
		{
			return inRecord ? add(new RealEedEntry(code, value)) : super.handleReal(code, value, doc);
		}
		catch (DxfFileException e)
		{
			// A DxfFileException from the base handler or an entry constructor becomes false
			// instead of propagating.
			return false;
		}
	}

	@Override
	public boolean handleShort(short code, short value, DxfDocument doc)
	{
		try
		{
			if (!inRecord)
				return super.handleShort(code, value, doc);
			// Only the first 280 is consumed, and its value is dropped. A later 280 is stored like
			// any other short.
			if (code == 280 && !flagRead)
				return flagRead = true;
			// A code whose value type is BOOLEAN stores nonzero as true, so value 2 gives true.
			// Other codes keep the short.
			return add(GroupCodeType.forCode(code).getValueType() == GroupCodeType.BOOLEAN
				? new BooleanEedEntry(code, value != 0) : new ShortGroupCode(code, value));
		}
		catch (DxfFileException e)
		{
			return false;
		}
	}

	@Override
	public boolean handleInt(short code, int value, DxfDocument doc)
	{
		try
		{
			return inRecord ? add(new IntGroupCode(code, value)) : super.handleInt(code, value, doc);
		}
		catch (DxfFileException e)
		{
			return false;
		}
	}

	@Override
	public boolean handleString(short code, String value, DxfDocument doc)
	{
		// Before the marker, a 100 with any other value returns false and never reaches the base
		// handler. After the marker, a 100 is stored as a string.
		if (code == 100 && !inRecord)
			return inRecord = "AcDbXrecord".equals(value);
		try
		{
			return inRecord ? add(new StringGroupCode(code, value)) : super.handleString(code, value, doc);
		}
		catch (DxfFileException e)
		{
			return false;
		}
	}

	@Override
	public boolean handleBytes(short code, byte[] value, DxfDocument doc)
	{
		try
		{
			return inRecord ? add(new BinaryEedEntry(code, value)) : super.handleBytes(code, value, doc);
		}
		catch (DxfFileException e)
		{
			return false;
		}
	}

	/**
	 * The data groups in file order.
	 */
	public final Iterable<DxfGroup> getValues()
	{
		return Collections.unmodifiableList(values);
	}
}

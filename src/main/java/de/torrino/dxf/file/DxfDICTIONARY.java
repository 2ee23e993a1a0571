/*
 * Collects a DICTIONARY object's entries in file order: a 3 group is held as the pending name
 * until the next 350 or 360 group pairs it with a parsed handle.
 */
package de.torrino.dxf.file;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DictionaryEntry;
import unnamed.DxfBaseObject;
import unnamed.DxfDocument;
import unnamed.Handle;

/**
 * A DICTIONARY object: names (3) each followed by the handle (350 or 360) of its object.
 */
public class DxfDICTIONARY extends DxfBaseObject
{
	private final List<DictionaryEntry> entries = new ArrayList<DictionaryEntry>();
	private String pendingName;

	public DxfDICTIONARY()
	{
	}

	@Override
	public boolean handleString(short code, String value, DxfDocument doc)
	{
		if (code == 3)
		{
			pendingName = value;
			return true;
		}
		// A handle with no pending name goes to the superclass, and a second 3 before any handle
		// replaces the held name, which is then lost.
		if ((code == 350 || code == 360) && pendingName != null)
		{
			entries.add(new DictionaryEntry(pendingName, Handle.parse(value)));
			pendingName = null;
			return true;
		}
		return super.handleString(code, value, doc);
	}

	@Override
	public boolean handleShort(short code, short value, DxfDocument doc)
	{
		// hard owner flag (280) and cloning flag (281)
		return code == 280 || code == 281 || super.handleShort(code, value, doc);
	}

	public final Iterable<DictionaryEntry> getEntries()
	{
		// The view is read-only but live, so entries read after this call still appear in it.
		return Collections.unmodifiableList(entries);
	}
}

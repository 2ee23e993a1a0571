/*
 * Holds one text style table entry. The group handlers keep the fixed height (40), the primary
 * font file (3) and the big font file (4), and pass every other code to the flagged-table base.
 * visit registers the entry with the tables section, and DxfTEXT.loadFonts looks its fonts up by
 * the two file names.
 */
package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.DxfDocument;
import unnamed.DxfItem;
import unnamed.InfoEntry;
import unnamed.TablesSection;

/**
 * A text style (STYLE table entry).
 */
public class DxfSTYLE extends DxfFlaggedTable
{
	/**
	 * Fixed text height (40), 0 if not fixed.
	 */
	public double height;

	/**
	 * Stays "txt" when the record has no group 3.
	 */
	private String fontName = "txt";

	/**
	 * Big font file name (4), null if none.
	 */
	public String bigFontName;

	public DxfSTYLE()
	{
	}

	public DxfSTYLE(String name)
	{
		super(name);
	}

	@Override
	public boolean handleReal(short code, double value, DxfDocument doc)
	{
		if (code == 40)
		{
			height = value;
			return true;
		}
		return super.handleReal(code, value, doc);
	}

	@Override
	public boolean handleString(short code, String value, DxfDocument doc)
	{
		switch (code)
		{
			case 3:
				fontName = value;
				return true;
			case 4:
				// An empty group 4 becomes null, so loadFonts uses the primary font alone, without
				// a big font wrapper.
				bigFontName = value.length() > 0 ? value : null;
				return true;
			default:
				return super.handleString(code, value, doc);
		}
	}

	@Override
	public void visit(DxfItem tables)
	{
		((TablesSection) tables).addStyle(this);
	}

	/**
	 * Primary font file name (3).
	 */
	public final String getFontName()
	{
		return fontName;
	}

	/**
	 * Vertical text (flag 4).
	 */
	public final boolean isVertical()
	{
		return (flags & 4) != 0;
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		v.add(InfoEntry.create("infFontName", fontName, 3));
		if (bigFontName != null)
			v.add(InfoEntry.create("infBigFontName", bigFontName, 4));
		v.add(InfoEntry.create("infTextHeight", height, 40));
	}
}

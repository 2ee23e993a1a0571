package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.DxfDocument;
import unnamed.EntityKind;
import unnamed.EntityVisitor;
import unnamed.InfoEntry;

/**
 * Attribute entity: a tagged text value of an INSERT (read between the INSERT and its SEQEND).
 * Base of {@link DxfATTDEF}.
 */
public class DxfATTRIB extends DxfTEXT
{
	protected String tag = "";	// 2
	/** 70: 1 invisible, 2 constant, 4 verification required, 8 preset. */
	protected int flags;
	private int fieldLength;	// 73

	public DxfATTRIB()
	{
	}

	@Override
	public boolean handleShort(short code, short value, DxfDocument doc)
	{
		switch (code)
		{
			case 70:
				flags = value;
				return true;
			case 73:
				fieldLength = value;
				return true;
			case 74:
				verticalAlignment = value;
				return true;
			default:
				return super.handleShort(code, value, doc);
		}
	}

	@Override
	public boolean handleString(short code, String value, DxfDocument doc)
	{
		if (code == 2)
		{
			tag = value;
			return true;
		}
		return super.handleString(code, value, doc);
	}

	/**
	 * Whether the attribute is shown (flag 1 clear).
	 */
	public final boolean isVisible()
	{
		return (flags & 1) == 0;
	}

	@Override
	public void accept(EntityVisitor v, DxfDocument doc, Object aux)
	{
		v.visitAttrib(this, doc, aux);
	}

	@Override
	public EntityKind getKind()
	{
		return EntityKind.ATTRIB;
	}

	@Override
	public String getDxfName()
	{
		return "ATTRIB";
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		v.add(InfoEntry.create("infATTRIBtag", tag, 2));
		v.add(InfoEntry.forInt("infATTRIBflags", flags, 70));
		if (fieldLength != 0) v.add(InfoEntry.forInt("infATTRIBfieldLength", fieldLength, 73));
	}
}

package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.DxfDocument;
import unnamed.EntityKind;
import unnamed.EntityVisitor;
import unnamed.InfoEntry;

/**
 * Attribute definition entity of a block: tag, prompt and default value (1) of the attributes
 * that INSERTs of the block carry.
 */
public class DxfATTDEF extends DxfATTRIB
{
	private String prompt = "";	// 3

	public DxfATTDEF()
	{
	}

	@Override
	public boolean handleString(short code, String value, DxfDocument doc)
	{
		if (code == 3)
		{
			prompt = value;
			return true;
		}
		return super.handleString(code, value, doc);
	}

	/**
	 * Whether the value is constant (flag 2): such attributes get no ATTRIB in the INSERTs, the
	 * definition itself is drawn with the block.
	 */
	public final boolean isConstant()
	{
		return (flags & 2) != 0;
	}

	@Override
	public void accept(EntityVisitor v, DxfDocument doc, Object aux)
	{
		v.visitAttdef(this, doc, aux);
	}

	@Override
	public EntityKind getKind()
	{
		return EntityKind.ATTDEF;
	}

	@Override
	public String getDxfName()
	{
		return "ATTDEF";
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		v.add(InfoEntry.create("infATTDEFprompt", prompt, 3));
	}
}

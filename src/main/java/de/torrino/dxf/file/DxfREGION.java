package de.torrino.dxf.file;

import de.torrino.util.debug.Debug;
import java.util.Collection;

import unnamed.AcisDocument;
import unnamed.AcisFormatException;
import unnamed.AcisOptions;
import unnamed.DxfDocument;
import unnamed.EntityKind;
import unnamed.ExtendedEntityVisitor;
import unnamed.PointSink;
import unnamed.InfoEntry;
import unnamed.Transform3D;
import unnamed.Vector3D;

/**
 * Region entity: a planar area described by ACIS solid modeler data (SAT text), which the file
 * holds in groups 1 (a line) and 3 (the continuation of a long line), each printable character c
 * other than a space written as the character 159 - c.
 */
public class DxfREGION extends DxfEntity
{
	private int modelerVersion;	// 70
	private final StringBuilder sat = new StringBuilder();

	public DxfREGION()
	{
	}

	@Override
	public boolean handleShort(short code, short value, DxfDocument doc)
	{
		if (code == 70)
		{
			modelerVersion = value;
			return true;
		}
		return super.handleShort(code, value, doc);
	}

	@Override
	public boolean handleString(short code, String value, DxfDocument doc)
	{
		switch (code)
		{
			case 1:
				if (sat.length() > 0) sat.append('\n');
				// fall through
			case 3:
				sat.append(decode(value));
				return true;
			default:
				return super.handleString(code, value, doc);
		}
	}

	/**
	 * Undoes the DXF coding of ACIS text: each character c from '!' to '~' stands for 159 - c;
	 * spaces and other characters stay. A coded 'A' is a caret, which DXF writes as "^ ".
	 */
	static String decode(String coded)
	{
		StringBuilder sb = new StringBuilder(coded.length());
		for (int i = 0; i < coded.length(); i++)
		{
			char c = coded.charAt(i);
			if (c == '^' && i + 1 < coded.length() && coded.charAt(i + 1) == ' ') i++;
			sb.append(c > ' ' && c < 127 ? (char) (159 - c) : c);
		}
		return sb.toString();
	}

	@Override
	public boolean attach(DxfDocument doc)
	{
		if (!doc.hasHeaderHandling()) doc.warnFutureEntity(this);
		return super.attach(doc);
	}

	/**
	 * The decoded ACIS (SAT) text, lines separated by newlines.
	 */
	public final String getSatText()
	{
		return sat.toString();
	}

	/**
	 * The ACIS document read from the SAT text.
	 */
	public final AcisDocument getAcisDocument() throws AcisFormatException
	{
		return AcisDocument.load(getSatText());
	}

	/**
	 * Emits the points of the region's ACIS model (face loops, body transform applied); a region
	 * whose SAT data cannot be read emits nothing.
	 */
	@Override
	public void emit(PointSink g, Transform3D trans, DxfDocument doc)
	{
		try
		{
			for (Vector3D p : getAcisDocument().postProcess(new AcisOptions(0.01, false)).getPoints())
				g.addPoint(trans.transformPoint(p));
		}
		catch (AcisFormatException e)
		{
			Debug.warn("REGION at %0: %1", getFilePosition(), e);
		}
	}

	@Override
	public void accept(ExtendedEntityVisitor v, DxfDocument doc, Object aux)
	{
		v.visitRegion(this, doc, aux);
	}

	@Override
	public EntityKind getKind()
	{
		return ExtendedEntityVisitor.region;
	}

	@Override
	public String getDxfName()
	{
		return "REGION";
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		v.add(InfoEntry.forInt("infREGIONversion", modelerVersion, 70));
		v.add(InfoEntry.forInt("infREGIONsatLines", sat.length() == 0 ? 0 : getSatText().split("\n").length, 1));
	}
}

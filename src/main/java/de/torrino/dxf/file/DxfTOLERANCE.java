package de.torrino.dxf.file;

import java.util.Collection;
import java.util.LinkedList;

import de.torrino.dxf.fonts.DxfFont;
import de.torrino.dxf.fonts.DxfFontFinder;
import de.torrino.dxf.fonts.DxfFontLoadListener;
import unnamed.TextPart;
import unnamed.Direction3D;
import unnamed.CodePage;
import unnamed.DxfDocument;
import unnamed.DxfGroup;
import unnamed.DxfPoint2D;
import unnamed.FontResolver;
import unnamed.Matrix3D;
import unnamed.TextFormat;
import unnamed.TextLayoutEngine;
import unnamed.TextSegmentBuilder;
import unnamed.TextState;
import unnamed.EntityKind;
import unnamed.ExtendedEntityVisitor;
import unnamed.PointSink;
import unnamed.InfoEntry;
import unnamed.Transform3D;
import unnamed.Vector3D;

/**
 * Geometric tolerance entity (feature control frame), in world coordinates. Its text (1) holds
 * the frame's content with %%v separators and font switches.
 */
public class DxfTOLERANCE extends DxfEntity implements FontResolver
{
	protected String styleName = "STANDARD";	// 3
	protected String text = "";	// 1
	protected final Vector3D insertionPoint = new Vector3D();	// 10
	protected final Direction3D xAxisDirection = new Direction3D(1, 0, 0);	// 11

	public DxfTOLERANCE()
	{
	}

	@Override
	public boolean handleReal(short code, double value, DxfDocument doc)
	{
		switch (code)
		{
			case 10: case 20: case 30:
				setCoordinate(insertionPoint, code / 10, value);
				return true;
			case 11: case 21: case 31:
				setPointCoordinate(xAxisDirection, code / 10, value);
				return true;
			default:
				return super.handleReal(code, value, doc);
		}
	}

	@Override
	public boolean handleString(short code, String value, DxfDocument doc)
	{
		switch (code)
		{
			case 1:
				text = value;
				return true;
			case 3:
				styleName = value;
				return true;
			default:
				return super.handleString(code, value, doc);
		}
	}

	@Override
	public boolean attach(DxfDocument doc)
	{
		if (!doc.hasHeaderHandling()) doc.warnFutureEntity(this);
		return super.attach(doc);
	}

	/**
	 * Lays the frame's text out in the text font at the dimension style's text height (DIMTXT):
	 * one line per ^J, %%v separators as two spaces, the first line's middle on the insertion
	 * point.
	 */
	public TextPart[] loadFonts(DxfDocument doc, DxfFontLoadListener listener)
	{
		DxfFont font = DxfFontFinder.findTextFont(doc.getSettings());
		if (font == null) font = DxfFontFinder.findDefaultFont(doc.getSettings());
		if (font == null) return null;
		DxfDIMSTYLE style = doc.getDimStyle(styleName);
		DxfGroup g = style != null ? style.getGroup(140) : null;
		double h = g != null ? g.getDoubleValue() : doc.getHeader() != null ? doc.getHeader().getDouble("$DIMTXT", 0.18) : 0.18;
		TextState state = new TextState(font, h, getColorIndex());
		TextLayoutEngine engine = new TextLayoutEngine(true, false, state);
		for (String line : text.split("\\^J"))
		{
			TextSegmentBuilder b = new TextSegmentBuilder(new TextFormat(0), state, null);
			engine.addBuilder(b);
			b.flush(state, new StringBuilder(DxfMTEXT.stripFormatting(doc.getHeaderCodePage(), line.replace("%%v", "  "))));
		}
		engine.layoutAt(new DxfPoint2D(0, 0), h);
		Collection<TextPart> parts = new LinkedList<TextPart>();
		engine.collectParts(parts);
		for (TextPart p : parts) p.translate(0, font.ascent(h) - h / 2);
		return parts.toArray(new TextPart[parts.size()]);
	}

	/** From text coordinates to the drawing: x along the x axis direction, at the insertion point. */
	public Transform3D toFont(TextPart[] parts)
	{
		Direction3D x = new Direction3D(xAxisDirection), y = upwardDir.cross(x), z = new Direction3D(upwardDir);
		x.normalize();
		y.normalize();
		z.normalize();
		return new Matrix3D(x.x, y.x, z.x, insertionPoint.x, x.y, y.y, z.y, insertionPoint.y, x.z, y.z, z.z, insertionPoint.z);
	}

	/** The text without control codes, separators shown as '|'. */
	public String describe(CodePage codePage)
	{
		return DxfMTEXT.stripFormatting(codePage, text.replace("%%v", "|"));
	}

	/**
	 * Emits the insertion point and the boxes of the laid out text.
	 */
	@Override
	public void emit(PointSink g, Transform3D trans, DxfDocument doc)
	{
		g.addPoint(trans.transformPoint(insertionPoint));
		TextPart[] parts = loadFonts(doc, null);
		if (parts != null) Emitter.parts(g, trans.multiply(toFont(parts)), parts);
	}

	@Override
	public void accept(ExtendedEntityVisitor v, DxfDocument doc, Object aux)
	{
		v.visitTolerance(this, doc, aux);
	}

	@Override
	public EntityKind getKind()
	{
		return ExtendedEntityVisitor.tolerance;
	}

	@Override
	public String getDxfName()
	{
		return "TOLERANCE";
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		v.add(InfoEntry.create("infTOLERANCEstyle", styleName, 3, doc.getDimStyle(styleName)));
		v.add(InfoEntry.create("infTOLERANCEtext", text, 1));
		v.add(InfoEntry.create("infTOLERANCEinsertPoint", insertionPoint, 10));
		v.add(InfoEntry.create("infTOLERANCExAxis", xAxisDirection, 11));
	}
}

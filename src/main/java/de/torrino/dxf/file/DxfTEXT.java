package de.torrino.dxf.file;

import java.util.Collection;
import java.util.LinkedList;

import de.torrino.dxf.fonts.BigFontWrapper;
import de.torrino.dxf.fonts.DxfFont;
import de.torrino.dxf.fonts.DxfFontFinder;
import de.torrino.dxf.fonts.DxfFontLoadListener;
import unnamed.TextPart;
import unnamed.CodePage;
import unnamed.DxfDocument;
import unnamed.DxfPoint2D;
import unnamed.FontResolver;
import unnamed.LayoutBounds;
import unnamed.Matrix3D;
import unnamed.TextFormat;
import unnamed.TextLayoutEngine;
import unnamed.TextSegmentBuilder;
import unnamed.TextState;
import unnamed.EntityKind;
import unnamed.EntityVisitor;
import unnamed.PointSink;
import unnamed.InfoEntry;
import unnamed.Transform3D;
import unnamed.Vector3D;

/**
 * Single line text entity, in object coordinates. Base of {@link DxfATTRIB}.
 */
public class DxfTEXT extends DxfEntity implements FontResolver
{
	protected String text = "";	// 1
	protected String styleName = "STANDARD";	// 7
	protected final Vector3D insertionPoint = new Vector3D();	// 10
	/** 11, null when absent: then the insertion point is the alignment point. */
	protected Vector3D alignmentPoint;
	protected double height;	// 40
	protected double widthFactor = 1;	// 41
	protected double rotation;	// 50, degrees
	protected double obliqueAngle;	// 51, degrees
	/** 71: 2 = backwards (mirrored in x), 4 = upside down (mirrored in y). */
	protected int generationFlags;
	/** 72: 0 left, 1 center, 2 right, 3 aligned, 4 middle, 5 fit. */
	protected int horizontalAlignment;
	/** 73 for TEXT (74 for ATTRIB/ATTDEF): 0 baseline, 1 bottom, 2 middle, 3 top. */
	protected int verticalAlignment;

	public DxfTEXT()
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
				if (alignmentPoint == null) alignmentPoint = new Vector3D();
				setCoordinate(alignmentPoint, code / 10, value);
				return true;
			case 40:
				height = value;
				return true;
			case 41:
				widthFactor = value;
				return true;
			case 50:
				rotation = value;
				return true;
			case 51:
				obliqueAngle = value;
				return true;
			default:
				return super.handleReal(code, value, doc);
		}
	}

	@Override
	public boolean handleShort(short code, short value, DxfDocument doc)
	{
		switch (code)
		{
			case 71:
				generationFlags = value;
				return true;
			case 72:
				horizontalAlignment = value;
				return true;
			case 73:
				verticalAlignment = value;
				return true;
			default:
				return super.handleShort(code, value, doc);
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
			case 7:
				styleName = value;
				return true;
			default:
				return super.handleString(code, value, doc);
		}
	}

	/**
	 * The point the text is aligned at: the second point (11) for any alignment other than
	 * left/baseline, else the insertion point.
	 */
	public final Vector3D getAlignmentPoint()
	{
		return alignmentPoint != null && (horizontalAlignment != 0 || verticalAlignment != 0) ? alignmentPoint : insertionPoint;
	}

	/**
	 * Lays the text out in the style's font (if that is missing, the text font, else the default
	 * font): one line, placed by the alignment, in the text coordinates that toFont maps to the
	 * drawing.
	 */
	public TextPart[] loadFonts(DxfDocument doc, DxfFontLoadListener listener)
	{
		DxfSTYLE style = doc.getTextStyle(styleName);
		if (style == null) style = doc.getTextStyle("STANDARD");
		DxfFont font = DxfFontFinder.findTextFont(doc.getSettings());
		if (font == null) font = DxfFontFinder.findDefaultFont(doc.getSettings());
		if (font == null) return null;
		if (style != null && style.getFontName() != null)
		{
			DxfFont main = DxfFontFinder.findFontAsync(doc.getSettings(), style.getFontName(), doc.getFileName(), doc.getCodePage(), font, listener);
			if (style.bigFontName != null)
			{
				DxfFont big = DxfFontFinder.findFont(doc.getSettings(), style.bigFontName, doc.getFileName(), doc.getCodePage(), DxfFontFinder.findDefaultFont(doc.getSettings()));
				if (big != null && big != main) main = new BigFontWrapper(main, big);
			}
			if (main != null) font = main;
		}
		TextState state = new TextState(font, height, getColorIndex());
		state.widthFactor = widthFactor;
		state.oblique = obliqueAngle;
		TextLayoutEngine engine = layout(state, describe(doc.getHeaderCodePage()));
		LayoutBounds box = engine.getBox(0);
		if ((horizontalAlignment == 3 || horizontalAlignment == 5) && alignmentPoint != null && box.isValid() && box.getMiddle().x != 0)
		{
			// aligned: scale the text to fill the two points; fit: widen it only
			double f = Math.hypot(alignmentPoint.x - insertionPoint.x, alignmentPoint.y - insertionPoint.y)
					/ (2 * Math.abs(box.getMiddle().x));
			state.widthFactor *= f;
			if (horizontalAlignment == 3) state.height *= f;
			engine = layout(state, describe(doc.getHeaderCodePage()));
		}
		double h = state.height, dy = font.ascent(h);
		if (verticalAlignment == 1) dy += font.descent(h);
		else if (verticalAlignment == 2 || horizontalAlignment == 4) dy -= h / 2;
		else if (verticalAlignment == 3) dy -= h;
		Collection<TextPart> parts = new LinkedList<TextPart>();
		engine.collectParts(parts);
		for (TextPart p : parts) p.translate(0, dy);
		return parts.toArray(new TextPart[parts.size()]);
	}

	private TextLayoutEngine layout(TextState state, String plain)
	{
		TextFormat format = new TextFormat(0);
		format.setAlignment(horizontalAlignment == 1 || horizontalAlignment == 4 ? 0 : horizontalAlignment == 2 ? 2 : 1);
		TextLayoutEngine engine = new TextLayoutEngine(true, (generationFlags & 2) != 0, state);
		TextSegmentBuilder builder = new TextSegmentBuilder(format, state, null);
		engine.addBuilder(builder);
		builder.flush(state, new StringBuilder(plain));
		engine.layoutAt(new DxfPoint2D(0, 0), state.height);
		return engine;
	}

	/**
	 * From text coordinates to the drawing: to the alignment point (the insertion point for
	 * left, aligned and fitted text), rotated, upside down if flagged, then the entity's OCS.
	 */
	public Transform3D toFont(TextPart[] parts)
	{
		Vector3D at = horizontalAlignment == 3 || horizontalAlignment == 5 ? insertionPoint : getAlignmentPoint();
		double angle = Math.toRadians(rotation);
		if ((horizontalAlignment == 3 || horizontalAlignment == 5) && alignmentPoint != null)
			angle = Math.atan2(alignmentPoint.y - insertionPoint.y, alignmentPoint.x - insertionPoint.x);
		double sy = (generationFlags & 4) != 0 ? -1 : 1, cos = Math.cos(angle), sin = Math.sin(angle);
		Transform3D m = new Matrix3D(cos, -sin * sy, 0, at.x, sin, cos * sy, 0, at.y, 0, 0, 1, at.z);
		Transform3D ecs = getTransform();
		return ecs != null ? ecs.multiply(m) : m;
	}

	/** The text without its control codes. */
	public String describe(CodePage codePage)
	{
		return DxfMTEXT.stripFormatting(codePage, text);
	}

	/**
	 * Emits the boxes of the laid out text; without a font the text's box: its height, and as width
	 * the characters taken as wide as high (times the width factor), placed by the alignment;
	 * aligned and fitted text run from the insertion to the second point.
	 */
	@Override
	public void emit(PointSink g, Transform3D trans, DxfDocument doc)
	{
		TextPart[] parts = loadFonts(doc, null);
		if (parts != null && Emitter.parts(g, trans.multiply(toFont(parts)), parts)) return;
		Vector3D at = getAlignmentPoint();
		double w = text.length() * height * widthFactor, angle = Math.toRadians(rotation);
		double x0 = 0, y0 = 0;
		if ((horizontalAlignment == 3 || horizontalAlignment == 5) && alignmentPoint != null)
		{
			at = insertionPoint;
			w = Math.hypot(alignmentPoint.x - at.x, alignmentPoint.y - at.y);
			angle = Math.atan2(alignmentPoint.y - at.y, alignmentPoint.x - at.x);
		}
		else if (horizontalAlignment == 1 || horizontalAlignment == 4) x0 = -w / 2;
		else if (horizontalAlignment == 2) x0 = -w;
		if (horizontalAlignment == 4 || verticalAlignment == 2) y0 = -height / 2;
		else if (verticalAlignment == 3) y0 = -height;
		double sx = (generationFlags & 2) != 0 ? -1 : 1, sy = (generationFlags & 4) != 0 ? -1 : 1;
		double cos = Math.cos(angle), sin = Math.sin(angle);
		Vector3D[] box = new Vector3D[4];
		for (int i = 0; i < 4; i++)
		{
			double x = sx * (x0 + (i == 1 || i == 2 ? w : 0)), y = sy * (y0 + (i >= 2 ? height : 0));
			box[i] = new Vector3D(at.x + x * cos - y * sin, at.y + x * sin + y * cos, at.z);
		}
		Emitter.path(g, transform(trans), box, true, null);
	}

	@Override
	public void accept(EntityVisitor v, DxfDocument doc, Object aux)
	{
		v.visitText(this, doc, aux);
	}

	@Override
	public EntityKind getKind()
	{
		return EntityKind.TEXT;
	}

	@Override
	public String getDxfName()
	{
		return "TEXT";
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		v.add(InfoEntry.create("infTEXTtext", text, 1));
		v.add(InfoEntry.create("infTEXTstyle", styleName, 7, doc.getTextStyle(styleName)));
		v.add(InfoEntry.create("infTEXTinsertPoint", insertionPoint, 10));
		if (alignmentPoint != null) v.add(InfoEntry.create("infTEXTalignPoint", alignmentPoint, 11));
		v.add(InfoEntry.create("infTEXTheight", height, 40));
		v.add(InfoEntry.create("infTEXTwidthFactor", widthFactor, 41));
		v.add(InfoEntry.create("infTEXTrotation", rotation, 50));
		if (obliqueAngle != 0) v.add(InfoEntry.create("infTEXTobliqueAngle", obliqueAngle, 51));
		if (generationFlags != 0) v.add(InfoEntry.forInt("infTEXTgenerationFlags", generationFlags, 71));
		v.add(InfoEntry.forInt("infTEXThorAlign", horizontalAlignment, 72));
		v.add(InfoEntry.forInt("infTEXTvertAlign", verticalAlignment, this instanceof DxfATTRIB ? 74 : 73));
	}
}

package de.torrino.dxf.file;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import unnamed.CompoundHatchBoundary;
import unnamed.DefaultCodeHandler;
import unnamed.DxfDocument;
import unnamed.EntityKind;
import unnamed.ExtendedEntityVisitor;
import unnamed.PointSink;
import unnamed.HatchBoundary;
import unnamed.InfoEntry;
import unnamed.PolylineHatchBoundary;
import unnamed.ShapeBuilder;
import unnamed.ShapeBuilderFactory;
import unnamed.Transform3D;

/**
 * Hatch entity, in object coordinates: boundary paths (loops of edges or polylines) filled solid
 * or with a pattern of dashed parallel line families.
 */
public class DxfHATCH extends DxfEntity
{
	/** At most this many pattern lines are made per line family; a denser family is left out. */
	private static final int MAX_PATTERN_LINES = 10000;

	private String patternName = "";	// 2
	/** 70: filled solid (else with the pattern). */
	public boolean solidFill;
	private boolean associative;	// 71
	private int style, patternType;	// 75, 76
	private double patternAngle, patternScale = 1;	// 52, 41
	private final List boundaries = new ArrayList();	// 91 of them, each from 92 on
	/** The boundary that takes the groups, null when none is open. */
	private HatchBoundary current;
	private final List patternLines = new ArrayList();	// 78 of them, each from 53 on
	private int seedCount = -1;	// 98; then 10/20 are seed points
	private final DefaultCodeHandler gradient = new DefaultCodeHandler();

	/** A line family of the pattern: angle, base point, offset to the next line, dashes. */
	private static final class PatternLine
	{
		double angle, baseX, baseY, offsetX, offsetY;
		double[] dashes = new double[0];
		int dashCount;
	}

	public DxfHATCH()
	{
	}

	@Override
	public boolean handleReal(short code, double value, DxfDocument doc)
	{
		if (current != null)
		{
			if (!current.handleReal(code, value, doc)) current = null;
			return true;
		}
		PatternLine line = patternLines.isEmpty() ? null : (PatternLine) patternLines.get(patternLines.size() - 1);
		switch (code)
		{
			case 10: case 20:
				return true;	// x and y of the elevation point (0), or a seed point
			case 30:
				if (seedCount >= 0) return true;
				hasElevation = true;
				elevation = value;
				return true;
			case 41:
				patternScale = value;
				return true;
			case 52:
				patternAngle = value;
				return true;
			case 53:
				line = new PatternLine();
				line.angle = value;
				patternLines.add(line);
				return true;
			case 43: case 44: case 45: case 46: case 49:
				if (line == null) return false;
				if (code == 43) line.baseX = value;
				else if (code == 44) line.baseY = value;
				else if (code == 45) line.offsetX = value;
				else if (code == 46) line.offsetY = value;
				else if (line.dashCount < line.dashes.length) line.dashes[line.dashCount++] = value;
				return true;
			case 47:
				return true;	// pixel size
			default:
				return gradient.handleReal(code, value, doc) || super.handleReal(code, value, doc);
		}
	}

	@Override
	public boolean handleShort(short code, short value, DxfDocument doc)
	{
		if (current != null)
		{
			if (!current.handleShort(code, value, doc)) current = null;
			return true;
		}
		switch (code)
		{
			case 70:
				solidFill = value != 0;
				return true;
			case 71:
				associative = value != 0;
				return true;
			case 75:
				style = value;
				return true;
			case 76:
				patternType = value;
				return true;
			case 77: case 78:	// double pattern (already in the lines), number of pattern lines
				return true;
			case 79:
				if (patternLines.isEmpty()) return false;
				((PatternLine) patternLines.get(patternLines.size() - 1)).dashes = new double[Math.max(value, 0)];
				return true;
			default:
				return gradient.handleShort(code, value, doc) || super.handleShort(code, value, doc);
		}
	}

	@Override
	public boolean handleInt(short code, int value, DxfDocument doc)
	{
		if (current != null)
		{
			if (!current.handleInt(code, value, doc)) current = null;
			return true;
		}
		switch (code)
		{
			case 91:	// number of boundary paths: counted as read
			case 450:	// gradient fill instead of a pattern
				return true;
			case 92:
				current = (value & 2) != 0 ? (HatchBoundary) new PolylineHatchBoundary(value) : new CompoundHatchBoundary(value);
				boundaries.add(current);
				return true;
			case 98:
				seedCount = value;
				return true;
			default:
				return gradient.handleInt(code, value, doc) || super.handleInt(code, value, doc);
		}
	}

	@Override
	public boolean handleString(short code, String value, DxfDocument doc)
	{
		if (current != null)
		{
			if (!current.handleString(code, value, doc)) current = null;
			return true;
		}
		if (code == 2)
		{
			patternName = value;
			return true;
		}
		return gradient.handleString(code, value, doc) || super.handleString(code, value, doc);
	}

	@Override
	public boolean attach(DxfDocument doc)
	{
		current = null;
		if (!doc.hasHeaderHandling()) doc.warnFutureEntity(this);
		return super.attach(doc);
	}

	/** HATCH came with R14. */
	@Override
	public int getVersionCode()
	{
		return 1014;
	}

	/**
	 * All boundary loops as one even-odd shape (object coordinates).
	 */
	public final Shape getBoundaryShape()
	{
		ShapeBuilder result = ShapeBuilderFactory.create(64);
		for (int i = 0; i < boundaries.size(); i++)
		{
			Shape s = ((HatchBoundary) boundaries.get(i)).getShape();
			if (s != null) result.append(s, false);
		}
		return result;
	}

	/**
	 * Joins the edge shapes of a boundary into one loop: from the first one on, the one whose start
	 * or end lies nearest to the current end follows, turned round if its end is nearer.
	 *
	 * @return whether any shape was added
	 */
	public static boolean combineShapes(ShapeBuilder result, Shape[] shapes)
	{
		List parts = new ArrayList();
		for (int i = 0; i < shapes.length; i++)
		{
			double[] p = points(shapes[i]);
			if (p.length >= 2) parts.add(p);
		}
		if (parts.isEmpty()) return false;
		double[] cur = (double[]) parts.remove(0);
		result.moveTo(cur[0], cur[1]);
		for (;;)
		{
			for (int i = 2; i + 1 < cur.length; i += 2) result.lineTo(cur[i], cur[i + 1]);
			if (parts.isEmpty()) return true;
			double ex = cur[cur.length - 2], ey = cur[cur.length - 1], best = Double.MAX_VALUE;
			int bestIndex = 0;
			boolean reverse = false;
			for (int i = 0; i < parts.size(); i++)
			{
				double[] p = (double[]) parts.get(i);
				double ds = Math.hypot(p[0] - ex, p[1] - ey), de = Math.hypot(p[p.length - 2] - ex, p[p.length - 1] - ey);
				if (Math.min(ds, de) < best)
				{
					best = Math.min(ds, de);
					bestIndex = i;
					reverse = de < ds;
				}
			}
			cur = (double[]) parts.remove(bestIndex);
			if (reverse) cur = reversed(cur);
			result.lineTo(cur[0], cur[1]);
		}
	}

	/** The points (x, y pairs) of a shape's flattened outline. */
	private static double[] points(Shape s)
	{
		Rectangle2D b = s.getBounds2D();
		PathIterator it = s.getPathIterator(null, Math.max(Math.hypot(b.getWidth(), b.getHeight()) * 1e-4, 1e-9));
		double[] c = new double[6], out = new double[16];
		int n = 0;
		for (; !it.isDone(); it.next())
		{
			if (it.currentSegment(c) == PathIterator.SEG_CLOSE) continue;
			if (n + 2 > out.length) out = Arrays.copyOf(out, out.length * 2);
			out[n++] = c[0];
			out[n++] = c[1];
		}
		return Arrays.copyOf(out, n);
	}

	private static double[] reversed(double[] p)
	{
		double[] r = new double[p.length];
		for (int i = 0; i < p.length; i += 2)
		{
			r[p.length - 2 - i] = p[i];
			r[p.length - 1 - i] = p[i + 1];
		}
		return r;
	}

	/**
	 * The pattern: each line family's lines, cut to the inside of the boundary (even-odd) and
	 * dashed; null without pattern lines or boundary.
	 */
	public final Shape getPatternShape()
	{
		Shape boundary = getBoundaryShape();
		Rectangle2D bb = boundary.getBounds2D();
		if (patternLines.isEmpty() || bb.isEmpty()) return null;
		List segments = new ArrayList();	// x1, y1, x2, y2 of the boundary's flattened edges
		PathIterator it = boundary.getPathIterator(null, Math.hypot(bb.getWidth(), bb.getHeight()) * 1e-4);
		double[] c = new double[6];
		double sx = 0, sy = 0, lx = 0, ly = 0;
		for (; !it.isDone(); it.next())
		{
			int type = it.currentSegment(c);
			if (type == PathIterator.SEG_MOVETO)
			{
				sx = lx = c[0];
				sy = ly = c[1];
				continue;
			}
			if (type == PathIterator.SEG_CLOSE)
			{
				c[0] = sx;
				c[1] = sy;
			}
			segments.add(new double[] { lx, ly, c[0], c[1] });
			lx = c[0];
			ly = c[1];
		}
		ShapeBuilder out = ShapeBuilderFactory.create(256);
		double[][] corners = { { bb.getMinX(), bb.getMinY() }, { bb.getMaxX(), bb.getMinY() }, { bb.getMinX(), bb.getMaxY() }, { bb.getMaxX(), bb.getMaxY() } };
		for (int f = 0; f < patternLines.size(); f++)
		{
			PatternLine pl = (PatternLine) patternLines.get(f);
			double a = Math.toRadians(pl.angle), dx = Math.cos(a), dy = Math.sin(a);
			double step = pl.offsetX * -dy + pl.offsetY * dx;	// distance between two lines
			if (Math.abs(step) < 1e-12) continue;
			double nmin = Double.MAX_VALUE, nmax = -Double.MAX_VALUE;
			for (int i = 0; i < 4; i++)
			{
				double n = (corners[i][0] - pl.baseX) * -dy + (corners[i][1] - pl.baseY) * dx;
				nmin = Math.min(nmin, n / step);
				nmax = Math.max(nmax, n / step);
			}
			if (nmax - nmin > MAX_PATTERN_LINES) continue;
			for (long k = (long) Math.ceil(nmin); k <= (long) Math.floor(nmax); k++)
			{
				double ox = pl.baseX + k * pl.offsetX, oy = pl.baseY + k * pl.offsetY;
				double[] ts = new double[segments.size()];
				int n = 0;
				for (int i = 0; i < segments.size(); i++)
				{
					double[] s = (double[]) segments.get(i);
					double s1 = (s[0] - ox) * -dy + (s[1] - oy) * dx, s2 = (s[2] - ox) * -dy + (s[3] - oy) * dx;
					if ((s1 > 0) == (s2 > 0)) continue;
					double t = s1 / (s1 - s2);
					ts[n++] = (s[0] + t * (s[2] - s[0]) - ox) * dx + (s[1] + t * (s[3] - s[1]) - oy) * dy;
				}
				Arrays.sort(ts, 0, n);
				for (int i = 0; i + 1 < n; i += 2) dash(out, ox, oy, dx, dy, ts[i], ts[i + 1], pl.dashes);
			}
		}
		out.complete();
		return out;
	}

	/**
	 * Adds the dashes of a pattern line that lie between t0 and t1 (distances from the line's
	 * origin): positive dash lengths are drawn, negative ones are gaps, zero ones are dots.
	 */
	private static void dash(ShapeBuilder out, double ox, double oy, double dx, double dy, double t0, double t1, double[] dashes)
	{
		double len = 0;
		for (int i = 0; i < dashes.length; i++) len += Math.abs(dashes[i]);
		if (len <= 0 || (t1 - t0) / len > MAX_PATTERN_LINES)
		{
			out.moveTo(ox + t0 * dx, oy + t0 * dy);
			out.lineTo(ox + t1 * dx, oy + t1 * dy);
			return;
		}
		for (double t = Math.floor(t0 / len) * len; t < t1;)
		{
			for (int i = 0; i < dashes.length && t < t1; i++)
			{
				double e = t + Math.abs(dashes[i]), a = Math.max(t, t0), b = Math.min(e, t1);
				if (dashes[i] >= 0 && a <= b)
				{
					out.moveTo(ox + a * dx, oy + a * dy);
					out.lineTo(ox + b * dx, oy + b * dy);
				}
				t = e;
			}
		}
	}

	@Override
	public void emit(PointSink g, Transform3D trans, DxfDocument doc)
	{
		Transform3D t = transform(trans);
		for (int i = 0; i < boundaries.size(); i++)
		{
			((HatchBoundary) boundaries.get(i)).draw(g, t);
		}
	}

	@Override
	public void accept(ExtendedEntityVisitor v, DxfDocument doc, Object aux)
	{
		v.visitHatch(this, doc, aux);
	}

	@Override
	public EntityKind getKind()
	{
		return ExtendedEntityVisitor.hatch;
	}

	@Override
	public String getDxfName()
	{
		return "HATCH";
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		v.add(InfoEntry.create("infHATCHpattern", patternName, 2));
		v.add(InfoEntry.create("infHATCHsolid", Boolean.valueOf(solidFill), 70));
		v.add(InfoEntry.create("infHATCHassociative", Boolean.valueOf(associative), 71));
		v.add(InfoEntry.forInt("infHATCHstyle", style, 75));
		v.add(InfoEntry.forInt("infHATCHpatternType", patternType, 76));
		v.add(InfoEntry.create("infHATCHpatternAngle", patternAngle, 52));
		v.add(InfoEntry.create("infHATCHpatternScale", patternScale, 41));
		v.add(InfoEntry.forInt("infHATCHpatternLines", patternLines.size(), 78));
		if (seedCount > 0) v.add(InfoEntry.forInt("infHATCHseeds", seedCount, 98));
		v.add(InfoEntry.forInt("infHATCHboundaries", boundaries.size(), 91));
		for (int i = 0; i < boundaries.size(); i++)
		{
			((HatchBoundary) boundaries.get(i)).addAttributes(doc, v);
		}
	}
}

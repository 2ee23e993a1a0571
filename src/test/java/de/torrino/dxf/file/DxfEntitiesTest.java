/*
 * Builds small DXF documents in memory from compact group code and value strings, reads them
 * through DxfDocument, and checks the parsed entities, their info rows, bounds, hatch boundaries
 * and patterns, and viewport data. The dxf helper turns the string into one item per line. The
 * read helpers wrap the given text in a HEADER, an optional TABLES section, a BLOCKS section that
 * always defines block B, and an ENTITIES section. entities, first and row pull parsed objects and
 * attribute values back out, and assertPoint and assertBox compare them within a tolerance.
 */
package de.torrino.dxf.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

import unnamed.BoundingBox;
import unnamed.BoundsAccumulator;
import unnamed.DefaultSettings;
import unnamed.DxfDocument;
import unnamed.FontContext;
import unnamed.Settings;
import unnamed.Transform3D;
import unnamed.Vector3D;

class DxfEntitiesTest
{
	/**
	 * Every document read by the helpers uses these default settings.
	 */
	private final Settings settings = new DefaultSettings();

	/** Group code / value pairs, given as one string with blanks between the items. */
	private static String dxf(String pairs)
	{
		// Items are split at whitespace, so a value cannot hold a blank; a tilde stands in for
		// one, so "Hello~world" becomes "Hello world". Each item gets its own line, so "0 LINE"
		// turns into a code line and a value line.
		StringBuilder sb = new StringBuilder();
		for (String item : pairs.trim().split("\\s+")) sb.append(item.replace('~', ' ')).append('\n');
		return sb.toString();
	}

	private DxfDocument read(String header, String blocks, String entities) throws Exception
	{
		// The empty tables string leaves the TABLES section out entirely.
		return read(header, "", blocks, entities);
	}

	private DxfDocument read(String header, String tables, String blocks, String entities) throws Exception
	{
		// AC1015 is added only when the header has no $ACADVER, so tests that give AC1009 or
		// AC1024 are not handed a second version.
		String version = header.contains("$ACADVER") ? "" : "9 $ACADVER 1 AC1015 ";
		// Block B has its base point at the origin and holds the blocks argument; INSERT and
		// DIMENSION entities in the tests refer to it by that name.
		String text = dxf("0 SECTION 2 HEADER " + version + header + " 0 ENDSEC"
			+ (tables.isEmpty() ? "" : " 0 SECTION 2 TABLES " + tables + " 0 ENDSEC")
			+ " 0 SECTION 2 BLOCKS 0 BLOCK 8 0 2 B 70 0 10 0 20 0 30 0 3 B " + blocks + " 0 ENDBLK 8 0 0 ENDSEC"
			+ " 0 SECTION 2 ENTITIES " + entities + " 0 ENDSEC 0 EOF");
		// ISO-8859-1 turns each character into exactly one byte.
		return new DxfDocument(new ByteArrayInputStream(text.getBytes(StandardCharsets.ISO_8859_1)), settings, "test.dxf", FontContext.DEFAULT);
	}

	private static List<DxfEntity> entities(DxfDocument doc)
	{
		List<DxfEntity> l = new ArrayList<DxfEntity>();
		// The iterator is raw, so each element is cast to DxfEntity.
		for (Iterator it = doc.getEntitySection().getEntityList().getEntities().iterator(); it.hasNext();) l.add((DxfEntity) it.next());
		return l;
	}

	private static <T> T first(DxfDocument doc, Class<T> type)
	{
		// The class must match exactly, not by instanceof, and the first match in document order
		// wins; with none, the AssertionError names the missing type.
		for (DxfEntity e : entities(doc)) if (e.getClass() == type) return type.cast(e);
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** The value of the entity's info row for a group code (the first one). */
	private static Object row(DxfDocument doc, DxfEntity e, int code)
	{
		// The rows come from the entity's own addAttributes; when no row has the code, orElseThrow
		// fails the test with NoSuchElementException.
		List<unnamed.InfoEntry> rows = new ArrayList<unnamed.InfoEntry>();
		e.addAttributes(doc, rows);
		return rows.stream().filter(r -> r.getCode() == code).findFirst().orElseThrow().getValue();
	}

	private static void assertPoint(double x, double y, double z, Vector3D p)
	{
		// Each coordinate may differ by 1e-9; assertBox checks validity first, allows 1e-6, and
		// ignores z.
		assertEquals(x, p.x, 1e-9, "x");
		assertEquals(y, p.y, 1e-9, "y");
		assertEquals(z, p.z, 1e-9, "z");
	}

	private static void assertBox(double x0, double y0, double x1, double y1, BoundingBox b)
	{
		assertTrue(b.isValid());
		assertEquals(x0, b.min.x, 1e-6, "min x");
		assertEquals(y0, b.min.y, 1e-6, "min y");
		assertEquals(x1, b.max.x, 1e-6, "max x");
		assertEquals(y1, b.max.y, 1e-6, "max y");
	}

	@Test
	void readsOneOfEachEntityWithItsValues() throws Exception
	{
		// Block B holds one line from (0,0) to (1,1); the entities hold one of each kind, with the
		// values the assertions below expect.
		DxfDocument doc = read("", "0 LINE 8 0 10 0 20 0 30 0 11 1 21 1 31 0",
			"0 LINE 8 0 10 1 20 2 30 0 11 4 21 6 31 0"
			+ " 0 CIRCLE 8 0 10 10 20 10 30 0 40 2"
			+ " 0 ARC 8 0 10 0 20 0 30 0 40 5 50 30 51 120"
			+ " 0 POINT 8 0 10 3 20 3 30 0"
			+ " 0 TEXT 8 0 10 1 20 1 30 0 40 2.5 1 Hello~world"
			+ " 0 MTEXT 8 0 10 20 20 30 30 0 40 2 41 40 71 1 1 First\\Pline"
			+ " 0 INSERT 8 0 66 1 2 B 10 5 20 5 30 0 41 2 42 3 43 1 50 90"
			+ " 0 ATTRIB 8 0 10 5 20 5 30 0 40 1 1 VALUE1 2 TAG1 70 0"
			+ " 0 ATTRIB 8 0 10 5 20 7 30 0 40 1 1 VALUE2 2 TAG2 70 1"
			+ " 0 SEQEND 8 0"
			+ " 0 POLYLINE 8 0 66 1 10 0 20 0 30 0 70 1"
			+ " 0 VERTEX 8 0 10 0 20 0 30 0 42 1 0 VERTEX 8 0 10 10 20 0 30 0 0 VERTEX 8 0 10 10 20 10 30 0"
			+ " 0 SEQEND 8 0"
			+ " 0 SOLID 8 0 10 0 20 0 30 0 11 1 21 0 31 0 12 0 22 1 32 0"
			+ " 0 TRACE 8 0 10 0 20 0 30 0 11 1 21 0 31 0 12 0 22 1 32 0 13 1 23 1 33 0"
			+ " 0 3DFACE 8 0 10 0 20 0 30 0 11 1 21 0 31 1 12 1 22 1 32 1 13 0 23 1 33 0 70 5"
			+ " 0 DIMENSION 8 0 2 B 3 STANDARD 10 1 20 1 30 0 11 2 21 2 31 0 70 1 42 7.5"
			+ " 0 LEADER 8 0 3 STANDARD 71 1 72 0 73 3 75 0 76 3 10 0 20 0 30 0 10 5 20 5 30 0 10 8 20 5 30 0"
			+ " 0 TOLERANCE 8 0 3 STANDARD 10 2 20 3 30 0 1 {\\Fgdt;j}%%v0.1 11 1 21 0 31 0"
			+ " 0 HATCH 8 0 10 0 20 0 30 0 210 0 220 0 230 1 2 SOLID 70 1 71 0 91 2"
			+ " 92 3 72 1 73 1 93 4 10 0 20 0 42 0 10 10 20 0 42 0 10 10 20 10 42 0 10 0 20 10 42 0 97 0"
			+ " 92 1 93 2 72 1 10 2 20 2 11 4 21 2 72 2 10 3 20 2 40 1 50 0 51 180 73 1 97 0"
			+ " 75 0 76 1 98 1 10 5 20 5"
			+ " 0 SPLINE 8 0 210 0 220 0 230 1 70 8 71 3 72 8 73 4 74 0 42 1e-10 43 1e-10"
			+ " 40 0 40 0 40 0 40 0 40 1 40 1 40 1 40 1"
			+ " 10 0 20 0 30 0 10 1 20 2 30 0 10 3 20 2 30 0 10 4 20 0 30 0"
			// ACIS text as files hold it: 159 - c, 'A' coded as the caret and so written "^ "; a long
			// line goes on in group 3
			+ " 0 REGION 8 0 70 1 1 koo~o~n~o 1 h~*1410(1~nn~^~\\VL~k 3 qo~QK~mk~R01~[:<~ng~noeooeoo~mooo"
			+ " 1 =0;&~{rn~{rn~{rn~{rn~| 1 /061+~{rn~nqj~mqj~lqj~|"
			+ " 0 VIEWPORT 8 0 67 1 10 5 20 5 30 0 40 10 41 8 68 1 69 1 90 3");

		DxfLINE line = first(doc, DxfLINE.class);
		assertPoint(1, 2, 0, (Vector3D) line.getPath().points.get(0));
		assertPoint(4, 6, 0, (Vector3D) line.getPath().points.get(1));
		DxfCIRCLE circle = first(doc, DxfCIRCLE.class);
		assertPoint(10, 10, 0, (Vector3D) row(doc, circle, 10));
		// Row values are boxed, so the expected value must be the Double 2.0 for equals to match.
		assertEquals(2.0, row(doc, circle, 40));
		DxfARC arc = first(doc, DxfARC.class);
		assertEquals(30, arc.getStartAngle());
		assertEquals(120, arc.getEndAngle());
		assertPoint(3, 3, 0, first(doc, DxfPOINT.class).getLocation());
		DxfTEXT text = first(doc, DxfTEXT.class);
		assertEquals("Hello world", row(doc, text, 1));
		assertEquals(2.5, row(doc, text, 40));
		// left aligned at the insertion point, a text height above the baseline
		BoundingBox textBounds = text.getBounds(doc);
		assertEquals(1, textBounds.min.x, 1e-9);
		// With height 2.5 on the baseline y = 1, the top lies near 3.5; the range leaves room for
		// font metrics.
		assertTrue(textBounds.max.y > 3 && textBounds.max.y < 4.5, "top " + textBounds.max.y);

		// top left attached; laid out in the default font when the style's font is missing
		BoundingBox mtextBounds = first(doc, DxfMTEXT.class).getBounds(doc);
		assertEquals(20, mtextBounds.min.x, 1e-9);
		assertEquals(30, mtextBounds.max.y, 1e-9);
		// The backslash-P in the value is a paragraph break, so two lines of height 2 push the
		// bottom below 30 − 4 = 26.
		assertTrue(mtextBounds.min.y < 30 - 2 * 2, "two lines");

		DxfINSERT insert = first(doc, DxfINSERT.class);
		assertEquals("B", insert.getBlockName());
		assertPoint(5, 5, 0, insert.getInsertionPoint());
		assertEquals(2, insert.scaleX);
		assertEquals(3, insert.scaleY);
		// The 90 from group 50 is stored in radians as π/2.
		assertEquals(Math.PI / 2, insert.rotationRad, 1e-12);
		// Both ATTRIBs between INSERT (66 1) and SEQEND belong to the insert; the second has 70 1,
		// which makes it invisible.
		assertEquals(2, insert.getAttributes().size());
		DxfATTRIB attrib = (DxfATTRIB) insert.getAttributes().get(1);
		assertEquals("TAG2", row(doc, attrib, 2));
		assertEquals("VALUE2", row(doc, attrib, 1));
		assertFalse(attrib.isVisible());

		DxfPOLYLINE poly = first(doc, DxfPOLYLINE.class);
		assertEquals(3, poly.getVertices().size());
		assertEquals(1, ((DxfVERTEX) poly.getVertices().get(0)).bulge);
		assertPoint(10, 10, 0, ((DxfVERTEX) poly.getVertices().get(2)).location);
		// The SOLID gives only three corners, so its fourth corner is (0,1), the same as its
		// third; the TRACE gives a fourth, (1,1).
		assertPoint(0, 1, 0, first(doc, DxfSOLID.class).getCorners()[3]);
		assertPoint(1, 1, 0, first(doc, DxfTRACE.class).getCorners()[3]);
		assertEquals(5, first(doc, Dxf3DFACE.class).getEdgeFlags());
		assertEquals("B", first(doc, DxfDIMENSION.class).getBlockName());

		Vector3D[] leader = first(doc, DxfLEADER.class).getVertices();
		assertEquals(3, leader.length);
		assertPoint(8, 5, 0, leader[2]);
		assertEquals("{\\Fgdt;j}%%v0.1", row(doc, first(doc, DxfTOLERANCE.class), 1));

		DxfHATCH hatch = first(doc, DxfHATCH.class);
		assertTrue(hatch.solidFill);
		assertEquals(2, row(doc, hatch, 91));
		// The outer path is the square from 0 to 10. The inner path is the line (2,2)-(4,2) closed
		// by the arc at (3,2) with radius 1 from 0 to 180 degrees. (3,2.9) lies inside that half
		// disc, a hole; (3,3.1) lies above its radius, so it is filled.
		assertEquals(new java.awt.geom.Rectangle2D.Double(0, 0, 10, 10), hatch.getBoundaryShape().getBounds2D());
		assertTrue(hatch.getBoundaryShape().contains(1, 1));
		assertFalse(hatch.getBoundaryShape().contains(3, 2.9), "the half disc of radius 1 is a hole");
		assertTrue(hatch.getBoundaryShape().contains(3, 3.1));

		DxfSPLINE spline = first(doc, DxfSPLINE.class);
		assertEquals(4, row(doc, spline, 73));
		assertPoint(1, 2, 0, spline.getControlPoints()[1]);
		// Clamped cubic knots make the curve the Bézier of the four control points; at t = 0.5, y
		// = 0.375·2 + 0.375·2 = 1.5.
		assertBox(0, 0, 4, 1.5, spline.getBounds(doc));

		DxfREGION region = first(doc, DxfREGION.class);
		assertEquals("400 0 1 0\n7 unknown 11 ACIS 4.0 NT 24 Mon Dec 18 10:00:00 2000\nbody $-1 $-1 $-1 $-1 #\npoint $-1 1.5 2.5 3.5 #",
			region.getSatText());
		assertEquals("\u00e9", DxfREGION.decode("\u00e9"), "characters outside the coded range stay");

		DxfVIEWPORT viewport = first(doc, DxfVIEWPORT.class);
		assertEquals(1, viewport.status);
		assertTrue(viewport.isPerspective());
		assertEquals(3, viewport.getStatusFlags());
		// The centre (5,5) with width 10 and height 8 gives x from 0 to 10 and y from 1 to 9;
		// status flags 3 include the perspective bit.
		assertBox(0, 1, 10, 9, viewport.getBounds(doc));

		// every info row has its label in the bundle
		for (DxfEntity e : entities(doc))
		{
			List<unnamed.InfoEntry> rows = new ArrayList<unnamed.InfoEntry>();
			e.addAttributes(doc, rows);
			// A label equal to its key means the key is missing from the bundle; the entity's DXF
			// name goes into the failure message.
			for (unnamed.InfoEntry row : rows) assertNotEquals(row.getKey(), row.getLabel(), e.getDxfName());
		}
	}

	@Test
	void extentsAndBoundsFollowTheGeometry() throws Exception
	{
		DxfDocument doc = read("9 $EXTMIN 10 -10 20 -5 30 0 9 $EXTMAX 10 52 20 10 30 0",
			"0 LINE 8 0 10 0 20 0 30 0 11 1 21 1 31 0",
			"0 ARC 8 0 10 0 20 0 30 0 40 10 50 0 51 90"
			+ " 0 LINE 8 0 10 20 20 -5 30 0 11 30 21 5 31 0"
			+ " 0 INSERT 8 0 2 B 10 50 20 0 30 0 41 2 42 2 43 2"
			+ " 0 POLYLINE 8 0 66 1 10 0 20 0 30 0 70 0"
			+ " 0 VERTEX 8 0 10 -10 20 0 30 0 42 1 0 VERTEX 8 0 10 0 20 0 30 0"
			+ " 0 SEQEND 8 0");

		// the arc's bounds follow its quarter sweep, not the full circle
		assertBox(0, 0, 10, 10, first(doc, DxfARC.class).getBounds(doc));
		// the block's line (0,0)-(1,1), scaled by 2 and moved to (50,0)
		assertBox(50, 0, 52, 2, first(doc, DxfINSERT.class).getBounds(doc));
		// the bulge 1 makes a half circle below the chord from (-10,0) to (0,0)
		assertBox(-10, -5, 0, 0, first(doc, DxfPOLYLINE.class).getBounds(doc));

		// The union over all entities must equal the header extents: min x −10 and min y −5 from
		// the polyline, max x 52 from the insert, max y 10 from the arc.
		BoundsAccumulator all = new BoundsAccumulator();
		doc.getEntitySection().accumulateBounds(all, Transform3D.IDENTITY, doc);
		BoundingBox header = doc.getExtents();
		assertBox(header.min.x, header.min.y, header.max.x, header.max.y, all);
	}

	/** The line segments (x1, y1, x2, y2) of a shape made of moveTo/lineTo pairs. */
	private static List<double[]> segments(java.awt.Shape shape)
	{
		List<double[]> l = new ArrayList<double[]>();
		double[] c = new double[6], last = new double[2];
		// Every segment's end point is kept as last, so a lineTo becomes a segment from the point
		// before it, while a moveTo only moves last.
		for (java.awt.geom.PathIterator it = shape.getPathIterator(null); !it.isDone(); it.next())
		{
			if (it.currentSegment(c) == java.awt.geom.PathIterator.SEG_LINETO) l.add(new double[] { last[0], last[1], c[0], c[1] });
			last = new double[] { c[0], c[1] };
		}
		return l;
	}

	/**
	 * The square path has no bulges (72 0); the inner path is the same half-disc hole as in the
	 * first test.
	 */
	private static final String SQUARE_WITH_HALF_DISC = " 91 2 92 3 72 0 73 1 93 4 10 0 20 0 10 10 20 0 10 10 20 10 10 0 20 10 97 0"
		+ " 92 1 93 2 72 1 10 2 20 2 11 4 21 2 72 2 10 3 20 2 40 1 50 0 51 180 73 1 97 0";

	@Test
	void patternLinesAreCutToTheBoundaryAndDashed() throws Exception
	{
		// One family at angle 0 through (0,0.5), spaced 1 in y, with a dash of 1 and a gap of 1:
		// lines at y = 0.5 to 9.5, each cut into five dashes in the width of 10.
		DxfDocument doc = read("", "", "0 HATCH 8 0 10 0 20 0 30 0 2 DASHES 70 0 71 0" + SQUARE_WITH_HALF_DISC
			+ " 75 0 76 1 52 0 41 1 77 0 78 1 53 0 43 0 44 0.5 45 0 46 1 79 2 49 1 49 -1 98 0");
		List<double[]> dashes = segments(first(doc, DxfHATCH.class).getPatternShape());
		// 10 lines (y = 0.5 ... 9.5) of 5 dashes; at y = 2.5 the half disc cuts the dash from x = 2
		assertEquals(50, dashes.size());
		// At y = 2.5 the hole spans 3 ± √0.75, so the dash from 2 to 3 ends near 2.134 and the
		// count stays 50.
		assertTrue(dashes.stream().anyMatch(d -> d[1] == 2.5 && d[0] == 2 && Math.abs(d[2] - (3 - Math.sqrt(0.75))) < 0.01));
		for (double[] d : dashes)
		{
			assertEquals(d[1], d[3], 1e-9);
			assertTrue(d[0] >= -1e-9 && d[2] <= 10 + 1e-9 && d[2] - d[0] <= 1 + 1e-9, "inside and a dash long");
			double mx = (d[0] + d[2]) / 2 - 3, my = d[1] - 2;
			assertTrue(my < 0 || mx * mx + my * my > 1, "not in the island");
		}
	}

	@Test
	void aSplineEdgeTakesFitDataOnlyFromThe2010FormatOn() throws Exception
	{
		// The spline edge has 8 knots and 4 control points, the same Bézier as in the first test.
		String spline = " 91 1 92 1 93 1 72 4 94 3 73 0 74 0 95 8 96 4 40 0 40 0 40 0 40 0 40 1 40 1 40 1 40 1"
			+ " 10 0 20 0 10 1 20 2 10 3 20 2 10 4 20 0";
		String tail = " 97 1 330 1F 75 1 76 1 98 0";
		DxfDocument r2000 = read("", "", "0 HATCH 8 0 10 0 20 0 30 0 2 SOLID 70 1 71 1" + spline + tail);
		DxfHATCH h = first(r2000, DxfHATCH.class);
		assertEquals(4, h.getBoundaryShape().getBounds2D().getMaxX(), 1e-6);
		assertEquals(1.5, h.getBoundaryShape().getBounds2D().getMaxY(), 1e-6);
		assertSourceAndStyle(r2000, h);

		// From AC1024 on, 97 2 after the knots counts fit points, followed by tangents (12, 13);
		// the 97 1 of the tail must still be read as the source count.
		DxfDocument r2010 = read("9 $ACADVER 1 AC1024", "", "0 HATCH 8 0 10 0 20 0 30 0 2 SOLID 70 1 71 1" + spline
			+ " 97 2 11 0 21 0 11 4 21 0 12 1 22 0 13 1 23 0" + tail);
		assertSourceAndStyle(r2010, first(r2010, DxfHATCH.class));
	}

	/** The boundary's one source object (97, 330) and the hatch style 1 (75) arrived where they belong. */
	private static void assertSourceAndStyle(DxfDocument doc, DxfHATCH hatch)
	{
		assertEquals(1, row(doc, hatch, 91));
		assertEquals(1, row(doc, hatch, 97));
		assertEquals(1, row(doc, hatch, 75));
	}

	@Test
	void blockAndMeshBoundsCoverTheirCellsAndVertices() throws Exception
	{
		// Block B holds a line and an INSERT of B itself at (5,5), so the insert's bounds depend
		// on where the recursion stops.
		DxfDocument doc = read("", "0 LINE 8 0 10 0 20 0 30 0 11 1 21 1 31 0 0 INSERT 8 0 2 B 10 5 20 5 30 0",
			"0 INSERT 8 0 2 B 10 0 20 0 30 0 70 2 71 3 44 10 45 20"
			+ " 0 ARC 8 0 10 0 20 0 30 0 40 2 50 350 51 10"
			+ " 0 ELLIPSE 8 0 10 0 20 0 30 0 11 10 21 0 31 0 40 0.5 41 4.71238898038469 42 1.5707963267948966"
			+ " 0 POLYLINE 8 0 66 1 10 0 20 0 30 0 70 64 71 2 72 1"
			+ " 0 VERTEX 8 0 10 5 20 5 30 5 70 192 0 VERTEX 8 0 10 6 20 7 30 5 70 192"
			+ " 0 VERTEX 8 0 10 0 20 0 30 0 70 128 71 1 72 2 73 2"
			+ " 0 SEQEND 8 0"
			+ " 0 SPLINE 8 0 71 3 40 0 40 1 10 0 20 0 30 0 10 1 20 2 30 0 10 3 20 2 30 0 10 4 20 0 30 0"
			+ " 0 CIRCLE 8 0 10 5 20 0 30 0 40 1 210 0 220 0 230 -1"
			+ " 0 LINE 8 0 10 1 20 2 30 3 11 4 21 5 31 6 210 0 220 1 230 0");

		// 2 columns 10 apart, 3 rows 20 apart; the block inserts itself at (5,5): the line and, one
		// level down, the line and the insertion point (10,10), where the recursion stops
		assertBox(0, 0, 20, 50, first(doc, DxfINSERT.class).getBounds(doc));
		// an arc across 0 degrees reaches the x axis
		assertBox(2 * Math.cos(Math.toRadians(10)), -2 * Math.sin(Math.toRadians(10)), 2, 2 * Math.sin(Math.toRadians(10)), first(doc, DxfARC.class).getBounds(doc));
		// so does an elliptical arc from 270 to 90 degrees: its right half
		assertBox(0, -5, 10, 5, first(doc, DxfELLIPSE.class).getBounds(doc));
		// the face record's zero location is no vertex
		assertBox(5, 5, 6, 7, first(doc, DxfPOLYLINE.class).getBounds(doc));
		// two knots for four control points of degree 3: a clamped uniform vector replaces them
		assertBox(0, 0, 4, 1.5, first(doc, DxfSPLINE.class).getBounds(doc));
		// a circle's centre is in object coordinates: with the normal -z the x axis points to -x
		assertBox(-6, -1, -4, 1, first(doc, DxfCIRCLE.class).getBounds(doc));
		// a line's points are world coordinates whatever its extrusion direction
		BoundingBox line = first(doc, DxfLINE.class).getBounds(doc);
		// Only min and max are checked here, so z is compared as well, unlike in assertBox.
		assertPoint(1, 2, 3, line.min);
		assertPoint(4, 5, 6, line.max);
	}

	@Test
	void anR12ViewportTakesItsViewFromTheExtendedData() throws Exception
	{
		// The LAYER table defines HIDDEN so that the frozen-layer name in the extended data can be
		// matched to a table entry.
		DxfDocument doc = read("9 $ACADVER 1 AC1009", "0 TABLE 2 LAYER 70 1 0 LAYER 2 HIDDEN 70 0 62 7 6 CONTINUOUS 0 ENDTAB", "", "0 VIEWPORT 8 0 67 1 10 5 20 5 30 0 40 10 41 8 68 2 69 2"
			+ " 1001 ACAD 1000 MVIEW 1002 { 1070 16 1010 1 1020 2 1030 3 1010 0 1020 0 1030 1"
			+ " 1040 90 1040 25 1040 4 1040 6 1040 50 1040 0.5 1040 -0.5 1070 6 1070 100 1070 1 1070 3 1070 0 1070 0 1070 0 1070 0"
			+ " 1040 0 1040 0 1040 0 1040 1 1040 1 1040 1 1040 1 1070 0 1002 { 1003 HIDDEN 1002 } 1002 }");
		DxfVIEWPORT vp = first(doc, DxfVIEWPORT.class);
		assertPoint(1, 2, 3, vp.getTarget());
		assertEquals(Math.PI / 2, vp.getTwist(), 1e-12);
		assertEquals(25, vp.getViewHeight());
		assertEquals(4, vp.getViewOffset().x);
		assertEquals(6, vp.getViewOffset().y);
		assertEquals(-0.5, vp.getBackClip());
		// View mode 6 sets the values 2 and 4 but not 1, so the viewport is not perspective.
		assertEquals(6, vp.getStatusFlags(), "front and back clipping from the view mode");
		assertEquals("HIDDEN", ((DxfTable) vp.frozenLayers.iterator().next()).name);
		assertFalse(vp.isPerspective());
	}
}

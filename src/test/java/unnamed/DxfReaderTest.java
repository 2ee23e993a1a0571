/*
 * Tests DxfDocument on drawings built in memory with DxfTestFile, written to a temporary directory
 * and opened from there. r12 and r2000 build the shared fixtures, and summary reduces a document
 * to one string so the same drawing read as ASCII, binary, zip or gzip can be compared. Other
 * tests cover handles, layouts, dimension style overrides, string code pages, MTEXT columns and
 * embedded objects, MLINE geometry, and failures on malformed or truncated input. Recorder
 * collects logged and warned message keys so a test can count what the reader reported.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import de.torrino.dxf.file.DxfBLOCK;
import de.torrino.dxf.file.DxfBLOCK_RECORD;
import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.DxfLAYOUT;
import de.torrino.dxf.file.DxfLTYPE;
import de.torrino.dxf.file.DxfMLINE;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DxfReaderTest
{
    /**
     * Windows-1252 is used to write the drawings that declare ANSI_1252, so a character such as ß
     * becomes the single byte that the header's code page decodes.
     */
    private static final Charset CP1252 = Charset.forName("windows-1252");

    /**
     * JUnit gives each test its own empty directory, so files with the same name in different
     * tests do not clash.
     */
    @TempDir
    Path dir;

    /**
     * Collects the messages and warnings a document reports.
     */
    static final class Recorder extends DefaultSettings
    {
        /**
         * Each entry is the key followed by its arguments in brackets, for example
         * "warnUnknownEntity[WIDGET]", which is the form the tests match.
         */
        final List<String> keys = new ArrayList<>();

        @Override
        public void logFormatted(String key, Object... args)
        {
            keys.add(key + Arrays.toString(args));
        }

        @Override
        public void warnFormatted(String key, Object... args)
        {
            keys.add(key + Arrays.toString(args));
        }
    }

    /**
     * An R12 drawing: header, line type, layers, style, a block, entities in model and paper
     * space and one of a type the reader does not know.
     */
    private static DxfTestFile r12()
    {
        // The header sets version AC1009, line type scale 2.5 and the upper extents corner
        // (100,50,0). WALLS is layer colour 1 with line type DASHED, whose two 49 dashes are 0.5
        // and -0.25. BOX holds one LINE, and the CIRCLE carries 67 1 so it lands in paper space.
        // The two WIDGET entities share one unknown type.
        return new DxfTestFile()
              .section("HEADER").add(9, "$ACADVER", 1, "AC1009", 9, "$LTSCALE", 40, 2.5,
                    9, "$EXTMIN", 10, 0.0, 20, 0.0, 30, 0.0, 9, "$EXTMAX", 10, 100.0, 20, 50.0, 30, 0.0).endsec()
              .section("TABLES")
              .add(0, "TABLE", 2, "LTYPE", 70, 1, 0, "LTYPE", 2, "DASHED", 70, 0, 3, "Dashed", 72, 65, 73, 2,
                    40, 0.75, 49, 0.5, 49, -0.25, 0, "ENDTAB")
              .add(0, "TABLE", 2, "LAYER", 70, 2, 0, "LAYER", 2, "0", 70, 0, 62, 7, 6, "CONTINUOUS",
                    0, "LAYER", 2, "WALLS", 70, 4, 62, 1, 6, "DASHED", 0, "ENDTAB")
              .add(0, "TABLE", 2, "STYLE", 70, 1, 0, "STYLE", 2, "STANDARD", 70, 0, 40, 0.0, 41, 1.0, 3, "txt",
                    0, "ENDTAB")
              .endsec()
              .section("BLOCKS").add(0, "BLOCK", 8, "0", 2, "BOX", 70, 0, 10, 0.0, 20, 0.0, 30, 0.0,
                    0, "LINE", 8, "0", 10, 0.0, 20, 0.0, 30, 0.0, 11, 1.0, 21, 1.0, 31, 0.0, 0, "ENDBLK", 8, "0").endsec()
              .section("ENTITIES")
              .add(0, "LINE", 8, "WALLS", 10, 0.0, 20, 0.0, 30, 0.0, 11, 100.0, 21, 50.0, 31, 0.0, 1001, "APP", 1040, 2.0)
              .add(0, "CIRCLE", 8, "0", 67, 1, 10, 5.0, 20, 5.0, 30, 0.0, 40, 2.0)
              .add(0, "WIDGET", 8, "0", 10, 1.0, 20, 1.0, 30, 0.0)
              .add(0, "WIDGET", 8, "0", 10, 2.0, 20, 2.0, 30, 0.0)
              .add(0, "POINT", 8, "0", 10, 3.0, 20, 3.0, 30, 0.0)
              .endsec().add(0, "EOF");
    }

    /**
     * What the tests compare between the encodings of one drawing.
     */
    private static String summary(DxfDocument doc)
    {
        DxfLAYER walls = doc.findLayer("WALLS", false);
        DxfLTYPE dashed = doc.getLineType("DASHED");
        // The string joins version, scale, upper extents corner, WALLS colour and line type name
        // with no space between, the dash pattern, the STANDARD font, the BOX entity count, then
        // each model space entity as M:type/layer and each paper space entity as P:type.
        StringBuilder sb = new StringBuilder()
              .append(doc.getAcadVersion()).append(' ').append(doc.getLineTypeScale()).append(' ')
              .append(doc.getExtents().getMax()).append(" layer ").append(walls.getColorIndex())
              .append(walls.getLineTypeName()).append(" ltype ").append(Arrays.toString(dashed.getPattern()))
              .append(" style ").append(doc.getTextStyle("STANDARD").getFontName())
              .append(" block ").append(doc.getBlock("BOX").getEntities().size());
        // Entities are appended in stored order, so the summary also checks that every encoding
        // keeps the order of the entities.
        for (DxfEntity e : (Iterable<DxfEntity>) doc.getEntitySection().getModelSpace().getEntities())
            sb.append(" M:").append(e.getDxfName()).append('/').append(e.layerName);
        for (DxfEntity e : (Iterable<DxfEntity>) doc.getEntitySection().getPaperSpace().getEntities())
            sb.append(" P:").append(e.getDxfName());
        return sb.toString();
    }

    /**
     * The bytes are written under the given name and opened by path; the tests pass null settings
     * when they need no recorder.
     */
    private DxfDocument read(String name, byte[] data, Settings settings) throws Exception
    {
        return new DxfDocument(DxfTestFile.write(dir, name, data).toString(), settings, FontContext.DEFAULT);
    }

    @Test
    void readsR12AsciiDrawing() throws Exception
    {
        Recorder rec = new Recorder();
        DxfDocument doc = read("r12.dxf", r12().ascii(StandardCharsets.US_ASCII), rec);

        // "layer 1DASHED" is colour 1 followed directly by the line type name, and "block 1" is
        // the single LINE in BOX. The CIRCLE appears only as P: because of its 67 1 group.
        assertEquals("AC1009 2.5 [100.0,50.0,0.0] layer 1DASHED ltype [0.5, -0.25] style txt block 1"
              + " M:LINE/WALLS M:WIDGET/0 M:WIDGET/0 M:POINT/0 P:CIRCLE", summary(doc));
        // Index 1 is the first WIDGET, since the WALLS line comes first in model space.
        DxfEntity widget = doc.getEntitySection().getModelSpace().get(1);
        assertTrue(widget.isUnsupported());
        // The two WIDGET entities must produce exactly one warning, so the unknown type is
        // reported once rather than once per entity.
        assertEquals(1, rec.keys.stream().filter("warnUnknownEntity[WIDGET]"::equals).count(), rec.keys.toString());
        assertFalse(DxfDocument.isSupportedEntity("WIDGET"));
    }

    @Test
    void readsBinaryZipAndGzipToTheSameContent() throws Exception
    {
        // The plain ASCII reading is the reference that every packed or binary variant must
        // reproduce.
        String expected = summary(read("a.dxf", r12().ascii(StandardCharsets.US_ASCII), null));

        // The first call uses binary with two-byte group codes and the second uses binary with
        // one-byte codes; both must match the ASCII summary.
        assertEquals(expected, summary(read("b.dxf", r12().binary(StandardCharsets.US_ASCII, 2), null)));
        assertEquals(expected, summary(read("b12.dxf", r12().binary(StandardCharsets.US_ASCII, 1), null)));
        // The zip and gzip data are saved under .dxf names, so the test expects the packing to be
        // recognised from the content rather than the file name.
        assertEquals(expected, summary(read("z.dxf", DxfTestFile.zip(r12().ascii(StandardCharsets.US_ASCII)), null)));
        assertEquals(expected, summary(read("g.dxf", DxfTestFile.gzip(r12().binary(StandardCharsets.US_ASCII, 2)), null)));
        // This path uses the stream constructor, with no file name and no settings.
        assertEquals(expected, summary(new DxfDocument(new ByteArrayInputStream(
              DxfTestFile.gzip(r12().ascii(StandardCharsets.US_ASCII))))));
    }

    /**
     * An R2000 drawing with handles, a mixed-case layer, a dimension style, a line carrying a
     * DSTYLE override in its ACAD extended data, and a layout object.
     */
    private static DxfTestFile r2000()
    {
        return new DxfTestFile()
              .section("HEADER").add(9, "$ACADVER", 1, "AC1015", 9, "$DWGCODEPAGE", 3, "ANSI_1252",
                    9, "$HANDSEED", 5, "FFF").endsec()
              .section("TABLES")
              .add(0, "TABLE", 2, "LAYER", 5, 2, 330, 0, 100, "AcDbSymbolTable", 70, 1,
                    0, "LAYER", 5, 10, 330, 2, 100, "AcDbSymbolTableRecord", 100, "AcDbLayerTableRecord",
                    2, "Walls", 70, 0, 62, 3, 6, "Continuous", 370, -3, 0, "ENDTAB")
              .add(0, "TABLE", 2, "DIMSTYLE", 5, "A", 330, 0, 100, "AcDbSymbolTable", 70, 1, 100, "AcDbDimStyleTable", 71, 0,
                    0, "DIMSTYLE", 105, 27, 330, "A", 100, "AcDbSymbolTableRecord", 100, "AcDbDimStyleTableRecord",
                    2, "Standard", 70, 0, 41, 0.18, 140, 0.25, 0, "ENDTAB")
              .add(0, "TABLE", 2, "BLOCK_RECORD", 5, 1, 330, 0, 100, "AcDbSymbolTable", 70, 1,
                    0, "BLOCK_RECORD", 5, "1F", 330, 1, 100, "AcDbSymbolTableRecord", 100, "AcDbBlockTableRecord",
                    2, "*Model_Space", 340, "1A", 0, "ENDTAB")
              .endsec()
              .section("ENTITIES")
              .add(0, "LINE", 5, "2F", 330, "1F", 100, "AcDbEntity", 8, "Walls", 100, "AcDbLine",
                    10, 0.0, 20, 0.0, 30, 0.0, 11, 3.0, 21, 4.0, 31, 0.0,
                    1001, "ACAD", 1000, "DSTYLE", 1002, "{", 1070, 41, 1040, 2.5, 1002, "}")
              .add(0, "LINE", 5, "30", 330, "1F", 100, "AcDbEntity", 67, 1, 8, "0", 100, "AcDbLine",
                    10, 0.0, 20, 0.0, 30, 0.0, 11, 1.0, 21, 0.0, 31, 0.0)
              .endsec()
              .section("OBJECTS")
              .add(0, "DICTIONARY", 5, "C", 330, 0, 100, "AcDbDictionary", 3, "Model", 350, "1A")
              .add(0, "LAYOUT", 5, "1A", 330, "C", 100, "AcDbPlotSettings", 1, "", 2, "none",
                    48, 1.0, 49, 2.0, 140, 3.0, 141, 4.0, 70, 688,
                    100, "AcDbLayout", 1, "Model", 70, 1, 71, 0, 330, "1F")
              .endsec().add(0, "EOF");
    }

    @Test
    void readsR2000AsciiDrawingWithHandlesLayoutsAndOverrides() throws Exception
    {
        DxfDocument doc = read("r2000.dxf", r2000().ascii(CP1252), null);

        // AC1015 is expected to map to AcadVersion.V2000.
        assertEquals(AcadVersion.V2000, doc.getAcadVersion());
        // Looking up "WALLS" finds the layer stored as "Walls", and the name keeps its original
        // case.
        DxfLAYER walls = doc.findLayer("WALLS", false);
        assertEquals("Walls", walls.name);
        assertEquals(3, walls.getColorIndex());
        DxfEntity line = (DxfEntity) doc.findByHandle(Handle.parse("2F"));
        // Lookup by handle must return the same object that the model space list holds, not a
        // copy.
        assertSame(doc.getEntitySection().getModelSpace().get(0), line);
        assertEquals(1, doc.getEntitySection().getPaperSpaceCount());

        DxfLAYOUT[] layouts = doc.getLayouts();
        assertEquals(1, layouts.length);
        assertEquals("Model", layouts[0].getName());
        // The expected handle is 1F from the 330 after AcDbLayout, not the earlier 330 "C" that
        // names the owning dictionary.
        assertEquals(Handle.parse("1F"), layouts[0].getBlockHandle());
        assertEquals("*Model_Space", ((DxfBLOCK_RECORD) doc.findByHandle(Handle.parse("1F"))).name);
        // the plot window from (1,2) to (3,4): 48 and 49 are its lower left corner, 140 and 141 its upper right
        List<InfoEntry> rows = new ArrayList<>();
        // Each appended row carries a message key, its group code and its value, which the two
        // checks below match.
        layouts[0].addAttributes(doc, rows);
        assertTrue(rows.stream().anyMatch(r -> r.getKey().equals("infPlotSettingsPlotWindowLowerLeftY")
              && r.getCode() == 49 && Double.valueOf(2.0).equals(r.getValue())), rows.toString());
        assertTrue(rows.stream().anyMatch(r -> r.getKey().equals("infPlotSettingsPlotWindowUpperRightX")
              && r.getCode() == 140 && Double.valueOf(3.0).equals(r.getValue())), rows.toString());

        // The Standard style gives DIMASZ 0.18 and DIMTXT 0.25. The line's ACAD data overrides
        // group 41 with 2.5, so DIMASZ becomes 2.5 while DIMTXT keeps the style's value.
        DimStyleOverrides dim = new DimStyleOverrides(doc.getDimStyle("STANDARD"), line.getEed(), doc.getAcadVersion());
        assertEquals(2.5, dim.getDouble("DIMASZ"));
        assertEquals(0.25, dim.getDouble("DIMTXT"));
    }

    @Test
    void anEmptyTableReadsTheHeaderGroupsAfterItsZeroCount() throws Exception
    {
        // an R2000 DIMSTYLE table without entries: 71 and 340 still follow "70 0"
        DxfTestFile f = new DxfTestFile().section("HEADER").add(9, "$ACADVER", 1, "AC1015").endsec()
              .section("TABLES")
              .add(0, "TABLE", 2, "DIMSTYLE", 5, "A", 330, 0, 100, "AcDbSymbolTable", 70, 0,
                    100, "AcDbDimStyleTable", 71, 1, 340, "27", 0, "ENDTAB")
              .add(0, "TABLE", 2, "LAYER", 5, 2, 330, 0, 100, "AcDbSymbolTable", 70, 1,
                    0, "LAYER", 5, 10, 330, 2, 100, "AcDbSymbolTableRecord", 100, "AcDbLayerTableRecord",
                    2, "Walls", 70, 0, 62, 3, 6, "Continuous", 0, "ENDTAB")
              .endsec().add(0, "EOF");

        // Colour 3 can only be read if the groups after the empty table's "70 0" were consumed
        // before the LAYER table started.
        assertEquals(3, read("dim.dxf", f.ascii(CP1252), null).findLayer("Walls", false).getColorIndex());
    }

    @Test
    void addedBlockGetsAHandleAndABlockRecordOfItsName() throws Exception
    {
        DxfDocument doc = read("r2000.dxf", r2000().ascii(CP1252), null);
        DxfBLOCK part = new DxfBLOCK("PART");
        // Per the test name, adding the block also creates a handle for it and a block record
        // named after it.
        doc.addBlock(part);

        // Looking up "part" returns the block named "PART", so the lookup ignores case.
        assertSame(part, doc.getBlock("part"));
        // The handle that directly follows the block's own handle must also resolve to the block.
        assertSame(part, doc.getBlockByHandle(Handle.next(part.handle)));
    }

    @Test
    void infoRowsOfLayerAndEntityCarryBundleLabels() throws Exception
    {
        DxfDocument doc = read("r2000.dxf", r2000().ascii(CP1252), null);
        List<InfoEntry> layerRows = new ArrayList<>();
        doc.findLayer("Walls", false).addAttributes(doc, layerRows);
        List<InfoEntry> lineRows = new ArrayList<>();
        ((DxfEntity) doc.findByHandle(Handle.parse("2F"))).addAttributes(doc, lineRows);

        // Rows carry readable labels: the layer gives "Name" with its value and "Color" with group
        // code 62.
        assertTrue(layerRows.stream().anyMatch(r -> r.getLabel().equals("Name") && "Walls".equals(r.getValue())));
        assertTrue(layerRows.stream().anyMatch(r -> r.getLabel().equals("Color") && r.getCode() == 62));
        // The line's "Layer" row must point at the layer object itself as its attribute source,
        // not only hold its name.
        assertTrue(lineRows.stream().anyMatch(r -> r.getLabel().equals("Layer") && "Walls".equals(r.getValue())
              && r.getAttributeSource() == doc.findLayer("Walls", false)));
        assertTrue(lineRows.stream().anyMatch(r -> r.getLabel().equals("Handle") && Handle.parse("2F").equals(r.getValue())));
        // The "Extended data" row holds the application name "ACAD".
        assertTrue(lineRows.stream().anyMatch(r -> r.getLabel().equals("Extended data") && "ACAD".equals(r.getValue())));
    }

    @Test
    void groupsOfAnEmbeddedObjectLeaveItsOwnerAlone() throws Exception
    {
        // AC1032 MTEXT with columns: the column data after "101 Embedded Object" repeats MTEXT codes
        DxfTestFile f = new DxfTestFile().section("HEADER").add(9, "$ACADVER", 1, "AC1032").endsec().section("ENTITIES")
              .add(0, "MTEXT", 5, "90", 100, "AcDbEntity", 8, "0", 100, "AcDbMText", 10, 5.0, 20, 6.0, 30, 0.0,
                    40, 2.5, 41, 10.0, 71, 1, 1, "a\\Nb", 101, "Embedded Object", 70, 1, 10, 1.0, 20, 0.0, 30, 0.0,
                    11, 0.0, 21, 0.0, 31, 0.0, 40, 10.0, 41, 20.0, 71, 1, 72, 2, 1001, "APP", 1040, 2.0)
              .endsec().add(0, "EOF");
        // UTF-8 is used because the AC1032 strings are read as UTF-8, as the code page test below
        // also checks.
        DxfDocument doc = read("emb.dxf", f.ascii(StandardCharsets.UTF_8), null);
        DxfEntity mtext = (DxfEntity) doc.findByHandle(Handle.parse("90"));
        List<InfoEntry> rows = new ArrayList<>();
        mtext.addAttributes(doc, rows);

        // The embedded object repeats 10 as (1,0,0) and 40 as 10.0. The MTEXT rows must still show
        // (5,6,0) and 2.5, so the embedded groups did not overwrite the owner's values.
        assertTrue(rows.stream().anyMatch(r -> r.getCode() == 10 && "[5.0,6.0,0.0]".equals(String.valueOf(r.getValue()))), rows.toString());
        assertTrue(rows.stream().anyMatch(r -> r.getCode() == 40 && Double.valueOf(2.5).equals(r.getValue())), rows.toString());
        // The APP extended data follows the embedded object but must still attach to the MTEXT.
        assertNotNull(mtext.getEed().findAppGroup("APP"));
    }

    @Test
    void mtextTakesAHeightForEachOfItsColumns() throws Exception
    {
        // two columns (76) and their two heights (50)
        DxfTestFile f = new DxfTestFile().section("HEADER").add(9, "$ACADVER", 1, "AC1032").endsec().section("ENTITIES")
              .add(0, "MTEXT", 5, "90", 100, "AcDbEntity", 8, "0", 100, "AcDbMText", 10, 0.0, 20, 0.0, 30, 0.0,
                    40, 2.5, 41, 30.0, 71, 1, 1, "a\\Pb", 75, 2, 76, 2, 78, 0, 79, 0, 48, 12.0, 49, 2.0, 50, 10.0, 50, 8.0)
              .endsec().add(0, "EOF");
        // The current log length is saved so that only messages from this one read are searched.
        int logged = de.torrino.util.debug.Debug.getLog().length();
        read("cols.dxf", f.ascii(StandardCharsets.UTF_8), null);

        // Group 76 declares two columns and exactly two 50 heights follow, so no excess-height
        // message may appear.
        assertFalse(de.torrino.util.debug.Debug.getLog().substring(logged).contains("Too many column heights"));
    }

    @Test
    void mlineEndCapFollowsItsLastSegmentAndASegmentShortOfParametersDraws() throws Exception
    {
        // (0,0) to (10,0) to (10,10), elements 0.5 and -0.5, a round cap at the end; the second
        // multiline's last vertex has parameters for its first element only
        DxfTestFile f = new DxfTestFile().section("HEADER").add(9, "$ACADVER", 1, "AC1015").endsec().section("ENTITIES");
        // Two MLINEs, with handles 40 and 41, each have three vertices and two elements. Each
        // vertex gives its position (11), segment direction (12) and miter direction (13), then
        // for each element a 74 parameter count, the 41 parameters and a 75 fill count.
        for (int i = 0; i < 2; i++)
            f.add(0, "MLINE", 5, "4" + i, 100, "AcDbEntity", 8, "0", 100, "AcDbMline", 2, "STANDARD", 340, "50",
                  40, 1.0, 70, 0, 71, 0, 72, 3, 73, 2, 10, 0.0, 20, 0.0, 30, 0.0)
                  .add(11, 0.0, 21, 0.0, 31, 0.0, 12, 1.0, 22, 0.0, 32, 0.0, 13, 0.0, 23, 1.0, 33, 0.0,
                        74, 1, 41, 0.5, 75, 0, 74, 1, 41, -0.5, 75, 0)
                  .add(11, 10.0, 21, 0.0, 31, 0.0, 12, 0.0, 22, 1.0, 32, 0.0, 13, -1.0, 23, 1.0, 33, 0.0,
                        74, 1, 41, 0.5, 75, 0, 74, 1, 41, -0.5, 75, 0)
                  .add(11, 10.0, 21, 10.0, 31, 0.0, 12, 0.0, 22, 1.0, 32, 0.0, 13, -1.0, 23, 0.0, 33, 0.0,
                        74, 1, 41, 0.5, 75, 0)
                  .add(i == 0 ? new Object[]{74, 1, 41, -0.5, 75, 0} : new Object[0]);
        // The style has two elements, at offsets 0.5 and -0.5, and flags 1024.
        f.endsec().section("OBJECTS").add(0, "MLINESTYLE", 5, "50", 100, "AcDbMlineStyle", 2, "STANDARD", 70, 1024,
              3, "", 62, 256, 51, 90.0, 52, 90.0, 71, 2, 49, 0.5, 62, 256, 6, "BYLAYER", 49, -0.5, 62, 256, 6, "BYLAYER")
              .endsec().add(0, "EOF");
        DxfDocument doc = read("mline.dxf", f.ascii(CP1252), null);

        // the end arc from (9.5,10) to (10.5,10) bulges on in the last segment's direction
        assertEquals(10.5, ((DxfMLINE) doc.findByHandle(Handle.parse("40"))).getBounds(doc).max.y, 1e-9);
        // The MLINE whose last vertex lacks parameters must still yield three elements rather than
        // none.
        assertEquals(3, ((DxfMLINE) doc.findByHandle(Handle.parse("41"))).computeElements(doc).length);
    }

    @Test
    void mlineEndRoundCapFollowsTheEndCapFlagOfItsStyle() throws Exception
    {
        DxfTestFile f = new DxfTestFile().section("HEADER").add(9, "$ACADVER", 1, "AC1015").endsec().section("ENTITIES");
        for (int i = 0; i < 2; i++) // 71 = 8 suppresses the end caps
            f.add(0, "MLINE", 5, "4" + i, 100, "AcDbEntity", 8, "0", 100, "AcDbMline", 2, "STANDARD", 340, "50",
                  40, 1.0, 70, 0, 71, 8 * i, 72, 2, 73, 2, 10, 0.0, 20, 0.0, 30, 0.0)
                  .add(11, 0.0, 21, 0.0, 31, 0.0, 12, 1.0, 22, 0.0, 32, 0.0, 13, 0.0, 23, 1.0, 33, 0.0,
                        74, 1, 41, 0.5, 75, 0, 74, 1, 41, -0.5, 75, 0)
                  .add(11, 10.0, 21, 0.0, 31, 0.0, 12, 1.0, 22, 0.0, 32, 0.0, 13, 0.0, 23, 1.0, 33, 0.0,
                        74, 1, 41, 0.5, 75, 0, 74, 1, 41, -0.5, 75, 0);
        // style flags 1024: round cap at the end only
        f.endsec().section("OBJECTS").add(0, "MLINESTYLE", 5, "50", 100, "AcDbMlineStyle", 2, "STANDARD", 70, 1024,
              3, "", 62, 256, 51, 90.0, 52, 90.0, 71, 2, 49, 0.5, 62, 256, 6, "BYLAYER", 49, -0.5, 62, 256, 6, "BYLAYER")
              .endsec().add(0, "EOF");
        DxfDocument doc = read("mline.dxf", f.ascii(CP1252), null);

        int capped = ((DxfMLINE) doc.findByHandle(Handle.parse("40"))).computeElements(doc).length;
        int uncapped = ((DxfMLINE) doc.findByHandle(Handle.parse("41"))).computeElements(doc).length;
        // The capped line has exactly one more element than the suppressed one: the round end cap.
        assertEquals(uncapped + 1, capped);
    }

    @Test
    void decodesStringsWithTheHeaderCodePage() throws Exception
    {
        DxfTestFile r12 = new DxfTestFile().section("HEADER").add(9, "$ACADVER", 1, "AC1009", 9, "$DWGCODEPAGE", 3, "ANSI_1252")
              .endsec().section("TABLES").add(0, "TABLE", 2, "LAYER", 70, 1, 0, "LAYER", 2, "Maße", 70, 0, 62, 1,
                    6, "CONTINUOUS", 0, "ENDTAB").endsec().add(0, "EOF");
        // ß is one byte in Windows-1252, and the name only comes back as "Maße" if the ANSI_1252
        // header code page is applied, in the ASCII file and in the binary one.
        assertEquals("Maße", read("cp.dxf", r12.ascii(CP1252), null).findLayer("Maße", false).name);
        assertEquals("Maße", read("cpb.dxf", r12.binary(CP1252, 2), null).findLayer("Maße", false).name);

        // From AC1021 on strings are UTF-8 whatever $DWGCODEPAGE says, also when it comes first,
        // and also in versions after the latest known one.
        for (String version : new String[]{"AC1021", "AC1032"})
        {
            // $DWGCODEPAGE comes before $ACADVER here, so the reader has already seen ANSI_1252
            // when it learns the version.
            DxfTestFile r2007 = new DxfTestFile().section("HEADER").add(9, "$DWGCODEPAGE", 3, "ANSI_1252", 9, "$ACADVER", 1, version)
                  .endsec().section("TABLES").add(0, "TABLE", 2, "LAYER", 70, 1, 0, "LAYER", 2, "Maße", 70, 0, 62, 1,
                        6, "CONTINUOUS", 0, "ENDTAB").endsec().add(0, "EOF");
            assertNotNull(read("u.dxf", r2007.ascii(StandardCharsets.UTF_8), null).findLayer("Maße", false), version);
        }

        // A code page this runtime cannot use is reported.
        Recorder rec = new Recorder();
        // ANSI_9999 names no charset available to the runtime, so the recorder must receive an
        // err!UnsupportedCodepage key that names it.
        read("bad.dxf", new DxfTestFile().section("HEADER").add(9, "$ACADVER", 1, "AC1009", 9, "$DWGCODEPAGE", 3, "ANSI_9999")
              .endsec().add(0, "EOF").ascii(CP1252), rec);
        assertTrue(rec.keys.stream().anyMatch(k -> k.startsWith("err!UnsupportedCodepage[ANSI_9999")), rec.keys.toString());
    }

    @Test
    void malformedGroupCodeNamesTheLine() throws Exception
    {
        byte[] text = "  0\r\nSECTION\r\n  2\r\nHEADER\r\n  9\r\n$ACADVER\r\nX1\r\nAC1009\r\n  0\r\nENDSEC\r\n  0\r\nEOF\r\n"
              .getBytes(StandardCharsets.US_ASCII);
        DxfFileException e = assertThrows(DxfFileException.class, () -> read("bad.dxf", text, null));
        assertTrue(e.localizedMessage(Locale.ENGLISH).contains("line 7"), e.localizedMessage(Locale.ENGLISH));
    }

    @Test
    void brokenPackedDataAndTruncatedFilesFail() throws Exception
    {
        byte[] gz = DxfTestFile.gzip(r12().ascii(StandardCharsets.US_ASCII));
        // Half of a gzip stream, and below half of a zip archive, must fail with DxfZipException.
        assertThrows(DxfZipException.class, () -> read("cut.dxf.gz", Arrays.copyOf(gz, gz.length / 2), null));
        byte[] zip = DxfTestFile.zip(r12().ascii(StandardCharsets.US_ASCII));
        assertThrows(DxfZipException.class, () -> read("cut.zip", Arrays.copyOf(zip, zip.length / 2), null));

        // The file ends with "  0 ENDSEC" and "  0 EOF", 13 and 10 bytes with CRLF. Cutting 20
        // bytes leaves only "  0" of the ENDSEC group, with no value after it.
        byte[] ascii = r12().ascii(StandardCharsets.US_ASCII);
        DxfFileException e = assertThrows(DxfFileException.class,
              () -> read("cut.dxf", Arrays.copyOf(ascii, ascii.length - 20), null));
        // A truncated plain file must give the general file exception, not the packing one.
        assertFalse(e instanceof DxfZipException);
    }
}

/*
 * Tests the SAT reader on hand-written records. Helpers build the text of a SAT 400 file, or of
 * the newer numbered form, around a list of records. AcisDocument.load parses that text, and
 * postProcess with AcisOptions(0.01, false) turns it into an AcisModel whose single face loop is
 * compared as coordinates. The same square is read from plain text, from a coded REGION entity in
 * a DXF file and in both newer forms. Further cases cover a circle, an open wire, a body transform
 * and malformed input.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.torrino.dxf.file.DxfREGION;

class AcisDocumentTest {

  /** A unit square face in the records of SAT 400; an attribute record stands in for unknown types. */
  private static final String[] SQUARE = {
    "body $-1 $1 $-1 $-1 #",
    "lump $-1 $-1 $2 $0 #",
    "shell $-1 $-1 $-1 $3 $-1 $1 #",
    "face $26 $-1 $4 $2 $-1 $5 forward single #",
    "loop $-1 $-1 $6 $3 #",
    "plane-surface $-1 0 0 0 0 0 1 1 0 0 forward_v I I I I #",
    "coedge $-1 $7 $9 $-1 $10 forward $4 $-1 #",
    "coedge $-1 $8 $6 $-1 $11 forward $4 $-1 #",
    "coedge $-1 $9 $7 $-1 $12 reversed $4 $-1 #",
    "coedge $-1 $6 $8 $-1 $13 forward $4 $-1 #",
    "edge $-1 $14 $15 $6 $18 forward #",
    "edge $-1 $15 $16 $7 $19 forward #",
    "edge $-1 $17 $16 $8 $20 forward #",
    "edge $-1 $17 $14 $9 $21 forward #",
    "vertex $-1 $10 $22 #",
    "vertex $-1 $11 $23 #",
    "vertex $-1 $12 $24 #",
    "vertex $-1 $13 $25 #",
    "straight-curve $-1 0 0 0 1 0 0 I I #",
    "straight-curve $-1 1 0 0 0 1 0 I I #",
    "straight-curve $-1 0 1 0 1 0 0 I I #",
    "straight-curve $-1 0 1 0 0 -1 0 I I #",
    "point $-1 0 0 0 #",
    "point $-1 1 0 0 #",
    "point $-1 1 1 0 #",
    "point $-1 0 1 0 #",
    "color-adesk-attrib $-1 $-1 $-1 $3 256 #",
  };

  /**
   * Each $n points to the record at index n counted from 0, $-1 means none and # ends a record;
   * each header string is preceded by its length.
   */
  private static String sat400(String... records) {
    return "400 0 1 0\n16 Autodesk AutoCAD 12 ACIS 4.00 NT 24 Thu Dec 17 03:00:00 2026\n"
        +"1 9.9999999999999995e-007 1e-010\n"+String.join("\n", records)+"\nEnd-of-ACIS-data\n";
  }

  /** The records in the form from version 700: numbered, history number and pointer after the attribute. */
  private static String satNew(int version, String end, boolean asmHeader) {
    // Strings in this form carry '@' in front of their lengths.
    final StringBuilder sat = new StringBuilder(version+" 0 1 0\n@16 Autodesk AutoCAD @12 ASM 7.0.0 NT @24 Thu Dec 17 03:00:00 2026\n"
        +"1 9.9999999999999995e-007 1e-010\n");
    // An asmheader record takes index 0, so every non-negative pointer moves up by one, while $-1
    // stays because the pattern matches no minus sign.
    final int shift = asmHeader ? 1 : 0;
    if (asmHeader) sat.append("-0 asmheader $-1 -1 @9 220.0.0.0 #\n");
    for (int i = 0; i<SQUARE.length; i++) {
      // The replacement writes \$ because a bare $ in a replacement string refers to a group; for
      // example, face $26 $-1 $4 becomes face $27 $-1 $5.
      String record = Pattern.compile("\\$(\\d+)").matcher(SQUARE[i]).replaceAll(m -> "\\$"+(Integer.parseInt(m.group(1))+shift));
      // A history number -1 and a pointer $-1 go after the type and its attribute pointer, so the
      // face becomes face $27 -1 $-1 $-1 $5; edges, the only records ending in forward #, gain the
      // 7-character counted string un #own, whose # must not end the record.
      record = record.replaceFirst("^(\\S+ \\$-?\\d+)", "$1 -1 \\$-1").replace("forward #", "forward @7 un #own #");
      // Each record is numbered with a leading minus, for example -4 for the face in the shifted
      // form.
      sat.append('-').append(i+shift).append(' ').append(record).append('\n');
    }
    return sat.append(end).append('\n').toString();
  }

  private static AcisModel model(String sat) throws AcisFormatException {
    return AcisDocument.load(sat).postProcess(new AcisOptions(0.01, false));
  }

  private static double[][] loop(AcisModel model) {
    // The helper handles single-face models only; a closed loop repeats its first point at the
    // end, as the expected arrays show.
    assertEquals(1, model.getFaces().length);
    final int[] indices = model.getFaces()[0].toArray();
    final double[][] result = new double[indices.length][];
    for (int i = 0; i<indices.length; i++) {
      final Vector3D p = model.getPoints()[indices[i]];
      result[i] = new double[] {p.x, p.y, p.z};
    }
    return result;
  }

  @Test
  void regionInDxfFileLoads(@TempDir Path dir) throws Exception {
    final DxfTestFile dxf = new DxfTestFile().section("HEADER").add(9, "$ACADVER", 1, "AC1015").endsec()
        .section("ENTITIES").add(0, "REGION", 8, "0", 70, 1);
    // each SAT line in a group 1, each character c but a space written as 159 - c
    for (String line : sat400(SQUARE).split("\n")) {
      final StringBuilder coded = new StringBuilder();
      // Each character c becomes 159 - c, and applying the same step twice gives c back.
      for (char c : line.toCharArray()) coded.append(c==' ' ? c : (char)(159-c));
      dxf.add(1, coded);
    }
    final byte[] data = dxf.endsec().add(0, "EOF").ascii(StandardCharsets.ISO_8859_1);
    final DxfDocument doc = new DxfDocument(DxfTestFile.write(dir, "region.dxf", data).toString(), null, FontContext.DEFAULT);
    final DxfREGION region = (DxfREGION)doc.getEntitySection().getEntityList().getEntities().iterator().next();
    final AcisModel model = region.getAcisDocument().postProcess(new AcisOptions(0.01, false));
    // The four vertices give four points, even though the loop lists five.
    assertEquals(4, model.getPoints().length);
    assertArrayEquals(new double[][] {{0, 0, 0}, {1, 0, 0}, {1, 1, 0}, {0, 1, 0}, {0, 0, 0}}, loop(model));
    final BoundingBox bounds = region.getBounds(doc);
    assertArrayEquals(new double[] {0, 0, 0, 1, 1, 0},
        new double[] {bounds.min.x, bounds.min.y, bounds.min.z, bounds.max.x, bounds.max.y, bounds.max.z});
  }

  @Test
  void newerFormsReadAlike() throws AcisFormatException {
    // The plain SAT 400 read is the reference that both newer forms must match: 700 with the ACIS
    // end marker, and 21800 with the ASM header record and end marker.
    final double[][] expected = loop(model(sat400(SQUARE)));
    assertArrayEquals(expected, loop(model(satNew(700, "End-of-ACIS-data", false))));
    assertArrayEquals(expected, loop(model(satNew(21800, "End-of-ASM-data", true))));
  }

  @Test
  void circleFaceGivesPointsOnTheCircle() throws AcisFormatException {
    // One coedge pointing to itself and one vertex at (3,1,0) make a closed edge on the
    // ellipse-curve record centred at (1,1,0), with its normal along z, major axis (2,0,0) and
    // ratio 1, which is a circle of radius 2.
    final double[][] loop = loop(model(sat400(
        "body $-1 $1 $-1 $-1 #",
        "lump $-1 $-1 $2 $0 #",
        "shell $-1 $-1 $-1 $3 $-1 $1 #",
        "face $-1 $-1 $4 $2 $-1 $-1 forward single #",
        "loop $-1 $-1 $5 $3 #",
        "coedge $-1 $5 $5 $-1 $6 forward $4 $-1 #",
        "edge $-1 $7 $7 $5 $8 forward #",
        "vertex $-1 $6 $9 #",
        "ellipse-curve $-1 1 1 0 0 0 1 2 0 0 1 I I #",
        "point $-1 3 1 0 #")));
    // A sagitta of at most 0.01 on radius 2 allows chords of about 0.2 rad, which makes some 31
    // chords round the circle.
    assertTrue(loop.length>20);
    assertArrayEquals(loop[0], loop[loop.length-1]);
    for (int i = 0; i<loop.length-1; i++) {
      final double[] p = loop[i], q = loop[i+1];
      assertEquals(2, Math.hypot(p[0]-1, p[1]-1), 1e-9);
      assertEquals(0, p[2]);
      // the middle of each chord lies within the tolerance of the circle
      assertTrue(2-Math.hypot((p[0]+q[0])/2-1, (p[1]+q[1])/2-1)<=0.01);
      // counter-clockwise about the normal
      assertTrue((p[0]-1)*(q[1]-1)-(p[1]-1)*(q[0]-1)>0);
    }
  }

  @Test
  void wireGivesOpenLoop() throws AcisFormatException {
    // The second edge runs from (1,1,0) to (1,0,0), but its coedge is reversed, so the loop goes
    // on from (1,0,0) to (1,1,0) and stays open without repeating its first point.
    final double[][] loop = loop(model(sat400(
        "body $-1 $-1 $1 $-1 #",
        "wire $-1 $-1 $2 $0 out #",
        "coedge $-1 $3 $-1 $-1 $4 forward $1 $-1 #",
        "coedge $-1 $-1 $2 $-1 $5 reversed $1 $-1 #",
        "edge $-1 $6 $7 $2 $-1 forward #",
        "edge $-1 $8 $7 $3 $-1 forward #",
        "vertex $-1 $4 $9 #",
        "vertex $-1 $4 $10 #",
        "vertex $-1 $5 $11 #",
        "point $-1 0 0 0 #",
        "point $-1 1 0 0 #",
        "point $-1 1 1 0 #")));
    assertArrayEquals(new double[][] {{0, 0, 0}, {1, 0, 0}, {1, 1, 0}}, loop);
  }

  @Test
  void bodyTransformMovesThePoints() throws AcisFormatException {
    final String[] records = SQUARE.clone();
    // The body's fourth pointer now names the transform appended as record 27.
    records[0] = "body $-1 $1 $-1 $27 #";
    final String[] moved = java.util.Arrays.copyOf(records, records.length+1);
    // The rows 0 1 0 / -1 0 0 / 0 0 1 are the images of the axes, scaled by 2 and moved by
    // (5,0,0): (1,0,0) goes to 2·(0,1,0) + (5,0,0) = (5,2,0), and (0,1,0) goes to (3,0,0).
    moved[records.length] = "transform $-1 0 1 0 -1 0 0 0 0 1 5 0 0 2 rotate no_reflect no_shear #";
    assertArrayEquals(new double[][] {{5, 0, 0}, {5, 2, 0}, {3, 2, 0}, {3, 0, 0}, {5, 0, 0}}, loop(model(sat400(moved))));
  }

  @Test
  void badDataGivesFormatException() {
    final String sat = sat400(SQUARE);
    // cut within a record, after a record with a forward pointer, and a pointer to no record
    assertThrows(AcisFormatException.class, () -> AcisDocument.load(sat.substring(0, sat.indexOf("edge $-1 $15")+10)));
    // Cutting before the first coedge leaves the loop record pointing to $6, which is never read.
    assertThrows(AcisFormatException.class, () -> AcisDocument.load(sat.substring(0, sat.indexOf("coedge"))));
    assertThrows(AcisFormatException.class, () -> AcisDocument.load(sat.replace("$22", "$99")));
    // This turns the y of the point (1,0,0) into a non-number.
    assertThrows(AcisFormatException.class, () -> AcisDocument.load(sat.replace("1 0 0 #", "1 x 0 #")));
    // A header without a numeric version is refused.
    assertThrows(AcisFormatException.class, () -> AcisDocument.load("abc 0 1 0"));
  }
}

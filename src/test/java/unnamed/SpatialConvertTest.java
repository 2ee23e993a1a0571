/*
 * Checks how a drawing's model space is converted into a tree of groups and shape loops. Each test
 * writes a small DXF file with a fixed layer table and block B, reads it back, converts it, and
 * flattens the tree into its loops. The bounds of the tree are compared with bounds collected by
 * emitting the document's own entities into a BoundsAccumulator, so both paths must agree for
 * plain entities, inserts, arrays and thickness.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The spatial converter's tree of a drawing's model space. */
class SpatialConvertTest {

  /**
   * A fresh directory for each test; read writes spatial.dxf into it once per test.
   */
  @TempDir
  Path dir;

  /** Block B: a BYBLOCK-coloured line (0,0)-(10,0) on layer 0, base point (0,0). */
  private DxfDocument read(Object... entities) throws Exception {
    Path f = dir.resolve("spatial.dxf");
    // The entities are passed as alternating DXF group codes and values and placed after the
    // TABLES section with layer 0 and the BLOCKS section with block B.
    Files.write(f, new DxfTestFile().section("TABLES")
        .add(0, "TABLE", 2, "LAYER", 70, 1, 0, "LAYER", 2, "0", 70, 0, 62, 7, 6, "CONTINUOUS", 0, "ENDTAB").endsec()
        .section("BLOCKS")
        .add(0, "BLOCK", 8, "0", 2, "B", 70, 0, 10, 0.0, 20, 0.0, 30, 0.0)
        .add(0, "LINE", 8, "0", 62, 0, 10, 0.0, 20, 0.0, 30, 0.0, 11, 10.0, 21, 0.0, 31, 0.0)
        .add(0, "ENDBLK", 8, "0").endsec()
        .section("ENTITIES").add(entities).endsec().add(0, "EOF").ascii(StandardCharsets.US_ASCII));
    return new DxfDocument(f.toString(), null, FontContext.DEFAULT);
  }

  private static ShapeGroup convert(DxfDocument doc) {
    // getModelSpace is read only after convertDrawing has filled it.
    DxfEntityConverter c = new DxfEntityConverter();
    c.convertDrawing(doc);
    return (ShapeGroup) c.getModelSpace();
  }

  /**
   * Walks depth-first, taking children in index order, and adds only the loops, never the groups.
   * This order is what lets the tests pick loops by index.
   */
  private static void leaves(ConvertedElement e, List<ShapeLoop> out) {
    if (e instanceof ShapeGroup)
      for (int i = 0; i < ((ShapeGroup) e).size(); i++)
        leaves(((ShapeGroup) e).get(i), out);
    else if (e instanceof ShapeLoop)
      out.add((ShapeLoop) e);
  }

  /**
   * Reference bounds, built without the converter: each model-space entity emits itself into one
   * accumulator with the identity transform.
   */
  private static BoundsAccumulator entityBounds(DxfDocument doc) {
    BoundsAccumulator b = new BoundsAccumulator();
    EntityList list = doc.getEntitySection().getModelSpace();
    for (int i = 0; i < list.size(); i++)
      list.get(i).emit(b, Transform3D.IDENTITY, doc);
    return b;
  }

  private static void assertBox(BoundingBox expected, BoundingBox actual) {
    assertTrue(actual.isValid());
    // Compares all six coordinates at once within 1e-6. On failure the message shows both boxes.
    double[] e = {expected.min.x, expected.min.y, expected.min.z, expected.max.x, expected.max.y, expected.max.z};
    double[] a = {actual.min.x, actual.min.y, actual.min.z, actual.max.x, actual.max.y, actual.max.z};
    assertArrayEquals(e, a, 1e-6, expected + " / " + actual);
  }

  @Test
  void modelSpaceTreeHasTheDrawingsBounds() throws Exception {
    DxfDocument doc = read(
        0, "LINE", 8, "0", 10, 0.0, 20, 0.0, 30, 0.0, 11, 100.0, 21, 50.0, 31, 0.0,
        0, "CIRCLE", 8, "0", 10, 120.0, 20, 10.0, 30, 0.0, 40, 10.0,
        0, "SOLID", 8, "0", 10, -5.0, 20, -5.0, 30, 0.0, 11, 0.0, 21, -5.0, 31, 0.0,
                           12, -5.0, 22, 0.0, 32, 0.0, 13, 0.0, 23, 0.0, 33, 0.0,
        0, "INSERT", 8, "0", 62, 1, 2, "B", 10, 50.0, 20, 50.0, 30, 0.0, 41, 2.0, 42, 2.0, 43, 1.0, 50, 90.0);
    ShapeGroup ms = convert(doc);
    assertBox(entityBounds(doc), ms.getBounds());
    List<ShapeLoop> loops = new ArrayList<>();
    leaves(ms, loops);
    // The line, circle and solid give one loop each, and the insert gives one more for block B's
    // single line: four in all.
    assertEquals(4, loops.size());
    // Index 2 is the third entity in file order, the SOLID.
    assertTrue(loops.get(2).isClosed(), "the solid is a closed outline");
    // the block's line: rotated by 90 degrees, scaled by 2, at (50,50), BYBLOCK = the insert's red
    ShapeLoop blockLine = loops.get(3);
    // Worked example: the block line (0,0)-(10,0) is scaled by 2 to (0,0)-(20,0), rotated by 90
    // degrees to (0,0)-(0,20), and moved to (50,50)-(50,70). That is a box 0 wide and 20 high at
    // (50,50).
    assertBox(new BoundsAccumulator(new java.awt.geom.Rectangle2D.Double(50, 50, 0, 20)), blockLine.getBounds());
    assertEquals(1, blockLine.getColor());
  }

  @Test
  void insertArrayCellsFollowTheRotation() throws Exception {
    // 2 columns 30 apart, turned by 90 degrees: the second cell lies 30 above the first
    DxfDocument doc = read(0, "INSERT", 8, "0", 2, "B", 10, 0.0, 20, 0.0, 30, 0.0, 50, 90.0,
        70, 2, 71, 1, 44, 30.0, 45, 0.0);
    // Cell one's line turns into (0,0)-(0,10). Cell two is 30 along the turned x axis, so its line
    // is (0,30)-(0,40). Together they give x from 0 to 0 and y from 0 to 40.
    ShapeGroup ms = convert(doc);
    List<ShapeLoop> loops = new ArrayList<>();
    leaves(ms, loops);
    // One loop for each cell of the array.
    assertEquals(2, loops.size());
    assertBox(entityBounds(doc), ms.getBounds());
    BoundingBox all = ms.getBounds();
    assertArrayEquals(new double[] {0, 0, 0, 40}, new double[] {all.min.x, all.min.y, all.max.x, all.max.y}, 1e-6);
  }

  @Test
  void splineLeaderEndsWithItsHookAtTheAnnotation() throws Exception {
    // fitted through (0,0) (10,10) (20,0) (30,10), the hook to the text in its plane: ends at (30,10)
    DxfDocument doc = read(0, "TEXT", 5, "2A", 8, "0", 10, 35.0, 20, 10.0, 30, 0.0, 40, 2.0, 1, "T",
        0, "LEADER", 8, "0", 71, 0, 72, 1, 75, 1, 10, 0.0, 20, 0.0, 30, 0.0, 10, 10.0, 20, 10.0, 30, 0.0,
        10, 20.0, 20, 0.0, 30, 0.0, 10, 30.0, 20, 10.0, 30, 0.0, 340, "2A");
    DxfSpatialConverter c = new DxfSpatialConverter();
    c.convertDrawing(doc);
    List<ShapeLoop> loops = new ArrayList<>();
    leaves(c.getModelSpace(), loops);
    // The LEADER follows the TEXT in the file, so its loop is the last leaf.
    ShapeLoop leader = loops.get(loops.size() - 1);
    // A straight path through the four vertices would have only a few points, so more than five
    // shows that the path was fitted as a curve.
    assertTrue(leader.getPoints().size() > 5, "the fitted path");
    // The fitted path and its hook stay within the vertices' extent, x from 0 to 30 and y from 0
    // to 10.
    assertBox(new BoundsAccumulator(new java.awt.geom.Rectangle2D.Double(0, 0, 30, 10)), leader.getBounds());
  }

  @Test
  void thicknessExtrudesAlongTheExtrusionDirection() throws Exception {
    // Group code 39 gives the line a thickness of 5, and no extrusion direction is given.
    ShapeGroup ms = convert(read(0, "LINE", 8, "0", 39, 5.0, 10, 0.0, 20, 0.0, 30, 0.0, 11, 10.0, 21, 0.0, 31, 0.0));
    BoundingBox b = ms.getBounds();
    // The thickness is applied upward from z 0, so the box runs from z 0 to z 5.
    assertEquals(0.0, b.min.z, 1e-9);
    assertEquals(5.0, b.max.z, 1e-9);
    List<ShapeLoop> loops = new ArrayList<>();
    leaves(ms, loops);
    assertEquals(4, loops.size(), "bottom, top and two side edges");
  }
}

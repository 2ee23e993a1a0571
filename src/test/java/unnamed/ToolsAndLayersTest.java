/*
 * Checks the layer models and the interactive tools. Layer visibility is checked by painting the
 * drawing into a 100x100 image and sampling the pixels where each layer's line falls. The tool
 * tests drive tool states with synthetic mouse events against a proxy ViewHost that records each
 * navigation call. A latch on that proxy lets the animated zoom be awaited. The last tests build
 * real views and controllers to check the rotation animation and the zoom box with snapping.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Proxy;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.swing.Action;
import javax.swing.JList;
import javax.swing.JPanel;

import static org.junit.jupiter.api.Assertions.*;

class ToolsAndLayersTest
{
    @TempDir
    Path dir;

    /** Model (0..10) to pixels (10..90), y up. */
    private static final Transform2D VIEW = TransformFactory.translation(10, 90).concatenate(TransformFactory.scale(8, -8));

    private static String layer(String name, int color)
    {
        // One LAYER table entry as DXF code and value lines. The lines below have no colour of
        // their own, and the tests expect them to be drawn in this layer colour: 1 red, 5 blue.
        return "0\nLAYER\n2\n" + name + "\n70\n0\n62\n" + color + "\n6\nCONTINUOUS\n";
    }

    private static String line(String layer, double y)
    {
        // A line from (0,y) to (10,y) on the given layer.
        return "0\nLINE\n8\n" + layer + "\n10\n0\n20\n" + y + "\n30\n0\n11\n10\n21\n" + y + "\n31\n0\n";
    }

    /** A red line on layer WALLS at y=0 and a blue line on layer DOORS at y=5. */
    private EntityCollectionRenderer drawing() throws Exception
    {
        // The table's count of 3 matches the three entries 0, WALLS and DOORS.
        String dxf = "0\nSECTION\n2\nTABLES\n0\nTABLE\n2\nLAYER\n70\n3\n" + layer("0", 7) + layer("WALLS", 1) + layer("DOORS", 5)
              + "0\nENDTAB\n0\nENDSEC\n0\nSECTION\n2\nENTITIES\n" + line("WALLS", 0) + line("DOORS", 5) + "0\nENDSEC\n0\nEOF\n";
        Path file = Files.write(dir.resolve("layers.dxf"), dxf.getBytes(StandardCharsets.US_ASCII));
        return new EntityCollectionRenderer(new DxfDocument(file.toString(), null, FontContext.DEFAULT), null, true, true);
    }

    private static BufferedImage paint(EntityCollectionRenderer drawing)
    {
        BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        // The clip covers the whole image, so nothing painted is cut off.
        ClipPainter painter = new ClipPainter(img.createGraphics(), new Rectangle(0, 0, 100, 100), false);
        drawing.getRenderer().draw(PaletteTarget.BOUNDS, painter, VIEW, null, (short) 7);
        return img;
    }

    private static DxfLAYER named(LayerModel model, String name)
    {
        // Searches only the layers listed under the model's first name, and fails the test if none
        // of them has the name.
        for (DxfLAYER l : model.getLayers(model.getNames()[0]))
            if (l.name.equals(name)) return l;
        throw new AssertionError(name);
    }

    @Test
    void aLayerSwitchedOffInTheLayerModelDisappearsFromTheDrawing() throws Exception
    {
        EntityCollectionRenderer drawing = drawing();
        SimpleLayerModel model = new SimpleLayerModel(drawing);
        List<String> events = new ArrayList<>();
        model.addListener(new LayerListener() {
            public void onLayerChanged(DxfLAYER layer, boolean visible) { events.add(layer.name + "=" + visible); }
            public void onLayerSelected(LayerModel m) { events.add("all"); }
        });
        // containsAll, because layer 0 is listed as well.
        assertTrue(Arrays.asList(model.getLayerNames()).containsAll(Arrays.asList("WALLS", "DOORS")));
        // Pixel (50,90) is the middle of the WALLS line.
        assertEquals(Color.RED.getRGB(), paint(drawing).getRGB(50, 90));

        model.setVisible(named(model, "WALLS"), false);
        BufferedImage img = paint(drawing);
        // Only WALLS is gone: its pixel is no longer red, while the DOORS pixel at (50,50) is
        // still blue.
        assertNotEquals(Color.RED.getRGB(), img.getRGB(50, 90));
        assertEquals(Color.BLUE.getRGB(), img.getRGB(50, 50));
        assertFalse(model.isLayerVisible("WALLS"));
        // Exactly one change event, and no onLayerSelected call.
        assertEquals(List.of("WALLS=false"), events);

        model.setVisible(named(model, "WALLS"), false);   // no change, no event
        assertEquals(1, events.size());
    }

    @Test
    void allLayersFollowTheFlagAndInvertFlipsEachLayer() throws Exception
    {
        EntityCollectionRenderer drawing = drawing();
        // The same sequence is run on both model kinds over the same drawing.
        for (LayerModel model : new LayerModel[] { new SimpleLayerModel(drawing), new GroupedLayerModel(drawing) }) {
            model.setAllVisible(false);
            for (DxfLAYER l : model.getLayers(model.getNames()[0])) assertFalse(model.isVisible(l), l.name);
            // Nothing is drawn at the WALLS pixel, so it keeps the image's black.
            assertEquals(Color.BLACK.getRGB(), paint(drawing).getRGB(50, 90));
            model.setVisible(named(model, "DOORS"), true);
            // Before the invert, WALLS is hidden and DOORS is visible. Each one flips, so WALLS
            // becomes visible and DOORS hidden.
            model.invertAll();
            assertTrue(model.isVisible(named(model, "WALLS")));
            assertFalse(model.isVisible(named(model, "DOORS")));
            model.setAllVisible(true);
            assertTrue(model.isVisible(named(model, "DOORS")));
        }
    }

    /** A 200x100 view that records the navigation calls the tools make ("name arg1 arg2 ..."). */
    private final List<Object[]> calls = new ArrayList<>();
    /**
     * Counted down by the first recorded call that has three arguments with TRUE as the last. The
     * zoom test waits on it.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * getViewSize answers 200x100 and is not recorded. Every other call is stored as its name
     * followed by its arguments. Methods returning boolean get false, and all others get null.
     */
    private final ViewHost host = (ViewHost) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ViewHost.class },
        (proxy, m, args) -> {
            if (m.getName().equals("getViewSize")) return new Dimension(200, 100);
            List<Object> call = new ArrayList<>(List.of(m.getName()));
            if (args != null) call.addAll(Arrays.asList(args));
            // Locked because the zoom animation can record calls on another thread while the test
            // reads them.
            synchronized (calls) { calls.add(call.toArray()); }
            if (args != null && args.length == 3 && Boolean.TRUE.equals(args[2])) done.countDown();
            return m.getReturnType() == boolean.class ? false : null;
        });

    private List<Object[]> calls(String name)
    {
        List<Object[]> r = new ArrayList<>();
        // Copies the matching calls under the same lock.
        synchronized (calls) { for (Object[] c : calls) if (c[0].equals(name)) r.add(c); }
        return r;
    }

    private static MouseEvent mouse(int id, int x, int y)
    {
        // A button-1 press with the button-1 mask and one click, sent from a fresh panel.
        return new MouseEvent(new JPanel(), id, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
    }

    @Test
    void activatingAToolDeactivatesTheCurrentOneOfItsList()
    {
        ToolList list = new ToolList();
        // Both tools share the recording host.
        ToolState first = new RotateAnyState(host), second = new RotateAnyState(host);
        list.add(first);
        list.add(second);
        List<String> events = new ArrayList<>();
        first.addListener("ACTIVATION", e -> events.add("first " + e.getNewValue()));
        // The second activate returns false because the tool is already active, and it sends no
        // further event.
        assertTrue(first.activate());
        assertFalse(first.activate());
        // Activating second through its action makes the list deactivate first. That is the "first
        // false" event, after "first true".
        second.actionPerformed(null);
        assertSame(second, list.current);
        assertEquals(List.of("first true", "first false"), events);
        // SELECTED_KEY follows which tool of the list is active.
        assertEquals(Boolean.FALSE, first.getValue(Action.SELECTED_KEY));
        assertEquals(Boolean.TRUE, second.getValue(Action.SELECTED_KEY));
    }

    @Test
    void theRotateToolGivesTheDragDirectionAndTheOneBefore()
    {
        RotateAnyState rotate = new RotateAnyState(host);
        rotate.pressed(mouse(MouseEvent.MOUSE_PRESSED, 50, 50));
        // Negative infinity means no angle yet; a press alone sets none.
        assertEquals(Double.NEGATIVE_INFINITY, rotate.getAngle());
        rotate.dragged(mouse(MouseEvent.MOUSE_DRAGGED, 60, 50));
        rotate.dragged(mouse(MouseEvent.MOUSE_DRAGGED, 50, 40));   // straight up on the screen
        // Both values match directions taken from the press point (50,50) with screen y flipped:
        // (60,50) gives 0, and (50,40) gives pi/2.
        assertEquals(0, rotate.getPreviousAngle(), 1e-9);
        assertEquals(Math.PI / 2, rotate.getAngle(), 1e-9);
        rotate.released(mouse(MouseEvent.MOUSE_RELEASED, 50, 40));
        // Release clears the angle again.
        assertEquals(Double.NEGATIVE_INFINITY, rotate.getAngle());
    }

    @Test
    void aClickOfThePickToolPicksAndADragDoesNot()
    {
        ToolState pick = new DefaultActionFactory().createPickState(host);
        pick.pressed(mouse(MouseEvent.MOUSE_PRESSED, 40, 30));
        // Moving 1 and 2 pixels between press and release still counts as a click. The pick is
        // made at the release point (41,32).
        pick.released(mouse(MouseEvent.MOUSE_RELEASED, 41, 32));
        pick.pressed(mouse(MouseEvent.MOUSE_PRESSED, 40, 30));
        pick.dragged(mouse(MouseEvent.MOUSE_DRAGGED, 45, 30));
        pick.released(mouse(MouseEvent.MOUSE_RELEASED, 50, 30));
        List<Object[]> picks = calls("setOrigin");
        // The drag of 5 and then 10 pixels picks nothing, so only one setOrigin is recorded.
        assertEquals(1, picks.size());
        assertEquals(new Point(41, 32), picks.get(0)[1]);
    }

    @Test
    void panningMovesTheViewByTheDragAndEndsTheMoveOnRelease()
    {
        ToolState pan = new DefaultActionFactory().createPanState(host);
        pan.pressed(mouse(MouseEvent.MOUSE_PRESSED, 10, 10));
        pan.dragged(mouse(MouseEvent.MOUSE_DRAGGED, 15, 12));
        pan.released(mouse(MouseEvent.MOUSE_RELEASED, 30, 40));
        List<Object[]> moves = calls("moveBy");
        // Worked example: the drag from (10,10) to (15,12) gives moveBy(5,2,false). The release at
        // (30,40), measured from (15,12), gives (15,28,true), where true ends the move.
        assertArrayEquals(new Object[] { "moveBy", 5, 2, false }, moves.get(0));
        assertArrayEquals(new Object[] { "moveBy", 15, 28, true }, moves.get(1));
        // The first cursor set during panning is the hand cursor.
        assertEquals(ViewHost.HAND_CURSOR, calls("setCursor").get(0)[1]);
    }

    @Test
    void zoomToRectangleScalesTheViewSoTheBoxFillsIt() throws Exception
    {
        // a 50x20 box at (20,40) of the 200x100 view: the view scales by min(200/50, 100/20) = 4
        new ZoomToRectangle(host, new Rectangle(20, 40, 50, 20), false).start();
        // start runs the zoom in steps. The final step's TRUE releases the latch, so the wait is
        // bounded at 5 s.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        double scale = 1, x = 0;
        for (Object[] c : calls("zoomToRect")) {
            Rectangle2D r = (Rectangle2D) c[1];
            // Each step shows a rectangle of the 200-wide view, so 200 divided by its width is
            // that step's factor. The product over all steps must come to 4.
            scale *= 200 / r.getWidth();
            // Width over height of 2 is the view's own 200/100, so each step keeps the view's
            // shape.
            assertEquals(2.0, r.getWidth() / r.getHeight(), 1e-9);
        }
        assertEquals(4.0, scale, 1e-9);
        List<Object[]> steps = calls("zoomToRect");
        assertEquals(Boolean.TRUE, steps.get(steps.size() - 1)[3]);
        // Only the final step carries TRUE.
        assertEquals(1, steps.stream().filter(c -> Boolean.TRUE.equals(c[3])).count());
    }

    /**
     * Collects every component below c, depth-first, each parent before its children.
     */
    private static List<Component> all(Container c, List<Component> into)
    {
        for (Component k : c.getComponents()) {
            into.add(k);
            if (k instanceof Container) all((Container) k, into);
        }
        return into;
    }

    @Test
    void aClickOnARowOfTheLayerPanelSwitchesItsLayersThroughTheModel() throws Exception
    {
        EntityCollectionRenderer drawing = drawing();
        GroupedLayerModel model = new GroupedLayerModel(drawing);
        LayerListPanel panel = new LayerListPanel(model, false, false);
        // The first JList found anywhere in the panel's tree.
        JList list = (JList) all(panel, new ArrayList<>()).stream().filter(c -> c instanceof JList).findFirst().get();
        // Row 0 is the drawing row, and the rows after it are its layers.
        assertEquals(4, list.getModel().getSize());   // the drawing, then its layers (0, WALLS, DOORS)
        // Without a window the list has no size, and setting one gives getCellBounds real bounds.
        list.setSize(200, 100);
        Rectangle row = list.getCellBounds(0, 0);
        // A press on the drawing row switches all of its layers. Both were visible, so afterwards
        // both are hidden and the WALLS pixel is black.
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, row.x + 5, row.y + 2, 1, false, MouseEvent.BUTTON1));
        assertFalse(model.isVisible(named(model, "WALLS")) || model.isVisible(named(model, "DOORS")));
        assertEquals(Color.BLACK.getRGB(), paint(drawing).getRGB(50, 90));
    }

    @Test
    void aQuarterTurnTurnsTheViewAboutItsAxis() throws Exception
    {
        // Held in an array so the lambda can replace it.
        Quaternion[] rotation = { new Quaternion() };
        // Ten setRotation calls are awaited, and the rotation stored by the latest of them is then
        // checked.
        CountDownLatch turned = new CountDownLatch(10);
        ViewController view = (ViewController) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ViewController.class },
            (proxy, m, args) -> {
                if (m.getName().equals("getRotation")) return rotation[0];
                if (m.getName().equals("setRotation")) { rotation[0] = (Quaternion) args[0]; turned.countDown(); }
                return m.getReturnType() == boolean.class ? false : null;
            });
        new RotateAnimation(view, Math.PI / 2).start();
        assertTrue(turned.await(5, TimeUnit.SECONDS));
        // A quarter turn counter-clockwise about z takes the x unit vector (1,0,0) to (0,1,0).
        Vector3D x = rotation[0].toMatrix().transformPoint(new Vector3D(1, 0, 0));
        assertEquals(0, x.x, 1e-9);
        assertEquals(1, x.y, 1e-9);
    }

    @Test
    void theZoomBoxToolScalesTheViewOfTheControllerAndKeepsItsSnapping() throws Exception
    {
        ModelBounds model = new ModelBounds(drawing().getDocument());
        AbstractView view = new AbstractView(new SimpleLayerModel(model), RenderSettingsImpl.WHITE, null)
        {
            private ModelPanel panel;

            public DrawingPanel getModel()
            {
                // The panel is created on the first call and returned on every later one.
                return panel == null ? panel = new ModelPanel(this) : panel;
            }
        };
        // The component is sized before the model is set and the view is fitted.
        view.getComponent().setSize(200, 100);
        view.setModel(model);
        ViewOwner owner = (ViewOwner) view.getOrCreateController();
        // The fitted zoom is the baseline that the box zoom is measured against.
        owner.fitView();
        double before = owner.getZoom();
        // Turned on before the drag; the final assertion expects it on again afterwards.
        owner.setSnapping(true);
        ToolState zoomIn = new DefaultActionFactory().createZoomInState(owner);
        zoomIn.pressed(mouse(MouseEvent.MOUSE_PRESSED, 50, 25));
        zoomIn.dragged(mouse(MouseEvent.MOUSE_DRAGGED, 80, 40));
        // Worked example: the press at (50,25) and release at (100,50) make a 50x25 box.
        // min(200/50, 100/25) = 4.
        zoomIn.released(mouse(MouseEvent.MOUSE_RELEASED, 100, 50));   // a 50 x 25 box: 4 times
        // Polls until the zoom has changed and the animation has stopped, for at most 5 s. The
        // extra sleep lets a last update land.
        long end = System.currentTimeMillis() + 5000;
        while ((owner.getZoom() == before || owner.isAnimating()) && System.currentTimeMillis() < end) Thread.sleep(20);
        Thread.sleep(300);
        // The tolerance is relative to the baseline zoom.
        assertEquals(4 * before, owner.getZoom(), 1e-6 * before);
        assertTrue(owner.isSnapping());   // off during the drag only
    }
}

/*
 * Checks the 2D and 3D views on a drawing that is read again before each test. It covers picking
 * with the pick tool or setOrigin, painting each kind of 2D view and counting red pixels, the
 * model map, text search and its options, the tool bar layout, the rotate button with the view
 * stack, and the reset action. Drawing points are turned into pixels with the view's current
 * transform, so clicks land correctly whatever scale the view chose. picks collects the result
 * arrays in the order they arrive, so picks.get(n) belongs to the n-th pick.
 */
package unnamed;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class View2DTest
{
    @TempDir
    Path dir;

    /**
     * Re-read before each test from the file written in load.
     */
    private DxfDocument doc;
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<DrawResult[]> picks = new ArrayList<>();

    /**
     * A red line (0,0)-(100,0) on layer 0 and an INSERT at (80,40) of a block of two lines
     * (0,0)-(10,0) and (0,0)-(0,10) on layer WALLS.
     */
    @BeforeEach
    void load() throws Exception
    {
        // The INSERT has no scale or rotation, so the block's lines land at (80,40)-(90,40) and
        // (80,40)-(80,50).
        String dxf = "0\nSECTION\n2\nTABLES\n0\nTABLE\n2\nLAYER\n70\n2\n"
              + "0\nLAYER\n2\n0\n70\n0\n62\n7\n6\nCONTINUOUS\n0\nLAYER\n2\nWALLS\n70\n0\n62\n5\n6\nCONTINUOUS\n"
              + "0\nENDTAB\n0\nENDSEC\n0\nSECTION\n2\nBLOCKS\n"
              + "0\nBLOCK\n8\n0\n2\nB\n70\n0\n10\n0\n20\n0\n30\n0\n3\nB\n"
              + "0\nLINE\n8\nWALLS\n10\n0\n20\n0\n30\n0\n11\n10\n21\n0\n31\n0\n"
              + "0\nLINE\n8\nWALLS\n10\n0\n20\n0\n30\n0\n11\n0\n21\n10\n31\n0\n"
              + "0\nENDBLK\n8\n0\n0\nENDSEC\n0\nSECTION\n2\nENTITIES\n"
              + "0\nLINE\n8\n0\n62\n1\n10\n0\n20\n0\n30\n0\n11\n100\n21\n0\n31\n0\n"
              + "0\nINSERT\n8\nWALLS\n2\nB\n10\n80\n20\n40\n30\n0\n"
              + "0\nENDSEC\n0\nEOF\n";
        Path file = Files.write(dir.resolve("d.dxf"), dxf.getBytes(StandardCharsets.US_ASCII));
        doc = new DxfDocument(file.toString(), null, FontContext.DEFAULT);
    }

    /** The entities of a pick result as the results tree lists them: "LINE", "INSERT[LINE,LINE]". */
    private static String listed(DrawItem item)
    {
        // Recursive. A child that has an entity is named and followed by its own children in
        // brackets. A child without one adds only what lies below it, at this level.
        StringBuilder sb = new StringBuilder();
        if (item.children != null)
            for (Iterator i = item.children.iterator(); i.hasNext(); )
            {
                DrawItem c = (DrawItem) i.next();
                if (c.getElement() != null && c.getElement().getEntity() != null)
                {
                    String below = listed(c);
                    sb.append(sb.length() > 0 ? "," : "").append(c.getOwner().getOwnerBlock().getName())
                      .append(below.isEmpty() ? "" : "[" + below + "]");
                }
                else
                {
                    String below = listed(c);
                    if (!below.isEmpty()) sb.append(sb.length() > 0 ? "," : "").append(below);
                }
            }
        return sb.toString();
    }

    private static void click(Component c, Point p)
    {
        // Press and release at the same point, which the pick tool handles as a click.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
    }

    private static Point pixel(Transform2D view, double x, double y)
    {
        // The transformed point is rounded to the nearest pixel.
        DxfPoint2D p = view.transformVertex(new DxfPoint2D(x, y));
        return new Point((int) Math.round(p.x), (int) Math.round(p.y));
    }

    @Test
    void aClickOfThePickToolInA2DViewListsWhatLiesWithinThePickRadius()
    {
        // all tools, the pick tool active
        ToolViewPane view = new ToolViewPane(new SimpleLayerModel(null), RenderSettingsImpl.WHITE, false, 0x00030F01000300FFL, 128);
        view.setDrawing(new EntityCollectionRenderer(doc, null, true, true));
        Component canvas = view.getViewTransform().getComponent();
        // Sized before the transform is read, so pixel() uses the final view.
        canvas.setSize(200, 100);
        ToolViewComponent host = view.getView();
        host.addListener(r -> picks.add(r));
        // Scale is set before the transform is read, so clicks are converted with that scale.
        host.setScale(2);
        Transform2D t = host.getViewTransform();

        // (50,0) is the middle of the red line.
        click(canvas, pixel(t, 50, 0));
        // One result for the one document.
        assertEquals(1, picks.get(0).length);
        assertSame(doc, picks.get(0)[0].getDocument());
        assertEquals("LINE", listed(picks.get(0)[0]));
        // the INSERT is picked whole: its block's lines below it, on its layer
        click(canvas, pixel(t, 85, 40));
        assertEquals("INSERT[LINE,LINE]", listed(picks.get(1)[0]));
        // nothing there: no result
        click(canvas, pixel(t, 50, 20));
        // The listener still gets a call, but with an empty array.
        assertEquals(0, picks.get(2).length);
    }

    @Test
    void aPickClickInThe3DViewGivesTheResultsToItsListeners()
    {
        ModelBounds model = new ModelBounds(doc);
        AbstractView view = new ToolSpatialView(new SimpleLayerModel(model), RenderSettingsImpl.WHITE, null);
        view.getComponent().setSize(200, 100);
        view.setModel(model);
        ViewController host = view.getOrCreateController();
        host.addListener(r -> picks.add(r));
        host.setScale(2);
        // The view is painted once into a throwaway image before its transform is read below.
        view.getViewTransform().paint(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).getGraphics(), new Dimension(200, 100), 3, false);
        Transform2D t = new Transform2DFrom3D(((ModelPanel) view.getModel()).getView());
        // No mouse events here: each setOrigin call on the controller picks at that pixel and adds
        // one result.
        host.setOrigin(pixel(t, 50, 0));
        assertEquals("LINE", listed(picks.get(0)[0]));
        // the block's line is drawn where the INSERT puts it
        host.setOrigin(pixel(t, 80, 45));
        assertEquals("INSERT[LINE,LINE]", listed(picks.get(1)[0]));
        host.setOrigin(pixel(t, 50, 20));
        assertEquals(0, picks.get(2).length);
    }

    /** Lays out a component tree that has no window. */
    private static void layout(Component c)
    {
        // Each parent is laid out before its children, so the children have their sizes before
        // their own layout.
        c.doLayout();
        if (c instanceof java.awt.Container)
            for (Component k : ((java.awt.Container) c).getComponents()) layout(k);
    }

    /** The number of red pixels. */
    private static int red(BufferedImage img)
    {
        int n = 0;
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if (img.getRGB(x, y) == java.awt.Color.RED.getRGB()) n++;
        return n;
    }

    @Test
    void eachKindOf2DViewShowsTheDrawing()
    {
        SimpleLayerModel layers = new SimpleLayerModel(null);
        DrawMode[] views = {
            new ViewPane(layers, RenderSettingsImpl.WHITE, true),
            new ToolViewPane(layers, RenderSettingsImpl.WHITE, true, 0x00030F01000300FFL, 1),
            new ExtendedRenderView(layers, RenderSettingsImpl.WHITE),
            new ToolRenderView(layers, RenderSettingsImpl.WHITE, false, 0x00030F01000300FFL, 1)};
        for (DrawMode view : views)
        {
            view.setDrawing(new EntityCollectionRenderer(doc, null, true, true));
            Component c = view.getOwnerComponent();
            // Sized and laid out before printing, because there is no window.
            c.setSize(300, 200);
            layout(c);
            BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
            // print paints the whole component tree into the image.
            c.print(img.getGraphics());
            // the red line runs over most of the canvas' width
            assertTrue(red(img) > 200, view.getClass().getSimpleName() + ": " + red(img));
        }
        // the views with tools have a tool bar above the canvas
        assertNotSame(views[1].getComponent(), views[1].getOwnerComponent());
        // This view has no tool bar, so its owner component is the view itself.
        assertSame(views[2].getComponent(), views[2].getOwnerComponent());
    }

    @Test
    void theModelMapShowsTheDrawingAndMovesItsViewWhereItIsClicked() throws Exception
    {
        // on the event thread, where the map's resize and colour changes drop its buffers
        javax.swing.SwingUtilities.invokeAndWait(this::modelMap);
    }

    private void modelMap()
    {
        // The view is laid out at 200x100.
        ViewPane view = new ViewPane(new SimpleLayerModel(null), RenderSettingsImpl.WHITE);
        view.setDrawing(new EntityCollectionRenderer(doc, null, true, true));
        view.getComponent().setSize(200, 100);
        layout(view.getComponent());
        ModelViewController host = view.getController();
        // Zooms by 4 about the left middle of the view, so only part of the drawing is shown.
        host.zoomAt(4, new Point(0, 50), true);
        PreviewPanel map = new PreviewPanel(host, view.getLayerModel());
        map.setSize(128, 128);
        // A white fill, so untouched pixels are white and the 0xffffff mask below counts
        // everything else.
        map.setFillColor(java.awt.Color.WHITE);
        BufferedImage img = new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB);
        map.paint(img.getGraphics());
        // the whole drawing (100 wide) across the map; the shown part undimmed, the rest dimmed
        int drawn = 0;
        for (int x = 0; x < 128; x++)
            for (int y = 0; y < 128; y++)
                if ((img.getRGB(x, y) & 0xffffff) != 0xffffff) drawn++;
        assertTrue(drawn > 100, "drawn " + drawn);
        // a click on the right end of the line centres the view there (the drawing's box
        // (0,0)-(100,50) is mapped by 124 / 100 about the map's centre)
        map.mouseReleased(new MouseEvent(map, MouseEvent.MOUSE_RELEASED, 0, 0, 126, 95, 1, false));
        // The view's centre pixel (100,50) maps back to roughly (100,0).
        DxfPoint2D centre = ((ViewComponent) host).toViewPoint(100, 50);
        assertEquals(100, centre.x, 3);
        assertEquals(0, centre.y, 3);
    }

    private static String text(double x, double y, String s)
    {
        // A TEXT of height 5 on layer 0 at (x,y).
        return "0\nTEXT\n8\n0\n10\n" + x + "\n20\n" + y + "\n40\n5\n1\n" + s + "\n";
    }

    /** A 2D view with the search tool on a drawing of the texts KITCHEN twice and KITCHENETTE, far apart. */
    private ToolViewComponent searchView() throws Exception
    {
        // Two exact KITCHEN texts and one KITCHENETTE, which only contains the word.
        String dxf = "0\nSECTION\n2\nENTITIES\n" + text(0, 0, "KITCHEN") + text(400, 300, "KITCHEN") + text(0, 300, "KITCHENETTE")
              + "0\nENDSEC\n0\nEOF\n";
        Path file = Files.write(dir.resolve("t.dxf"), dxf.getBytes(StandardCharsets.US_ASCII));
        ToolViewPane view = new ToolViewPane(new SimpleLayerModel(null), RenderSettingsImpl.WHITE, false, 0x00030F01000300FFL, 1);
        view.setDrawing(new EntityCollectionRenderer(new DxfDocument(file.toString(), null, FontContext.DEFAULT), null, true, true));
        // Sized so the view has a centre at (100,50) for the checks.
        view.getViewTransform().getComponent().setSize(200, 100);
        return view.getView();
    }

    @Test
    void theSearchFindsTheDrawingsTextCountsTheMatchesAndStepsToTheNextShowingIt() throws Exception
    {
        ToolViewComponent host = searchView();
        NavigatorAction search = host.getSearchAction();
        // A static option shared by every NavigatorAction, so it is switched back off at the end.
        NavigatorAction.setWholeWords(true);
        search.setSearchText("kitchen");
        // With whole words, KITCHENETTE does not count, which leaves 2.
        assertEquals(2, search.findMatches());
        // -1: no match is current until the search steps.
        assertEquals(-1, search.currentMatchIndex());
        DxfPoint2D[] shown = new DxfPoint2D[2];
        for (int i = 0; i < 2; i++)
        {
            // Each call steps to the next match and returns its index: 0, then 1.
            assertEquals(i, search.currentIndex());
            // the match is in the middle of the view, zoomed in from the whole drawing
            shown[i] = host.toViewPoint(100, 50);
            assertTrue(host.getDistance() < 1, "world units a pixel " + host.getDistance());
        }
        // The first match is the text at (0,0) and the second the one at (400,300).
        assertEquals(0, shown[0].y, 10);
        assertEquals(300, shown[1].y, 10);
        // it is outlined in the view, the current match in the highlight colour
        BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        host.getContent().paint(img.getGraphics());
        int red = 0;
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 100; y++)
                if ((img.getRGB(x, y) >> 16 & 0xff) > (img.getRGB(x, y) >> 8 & 0xff) + 40) red++;
        assertTrue(red > 100, "highlighted " + red);
        // on from the last match: the first again
        assertEquals(0, search.currentIndex());
        NavigatorAction.setWholeWords(false);
    }

    @Test
    void theSearchOptionsWholeWordsMatchCaseRegexAndBackward() throws Exception
    {
        NavigatorAction search = searchView().getSearchAction();
        try
        {
            search.setSearchText("kitchen");
            // Without options, all three texts contain kitchen when case is ignored.
            assertEquals(3, search.findMatches());
            NavigatorAction.setWholeWords(true);
            // countMatches counts again with the changed options, keeping the same search text.
            assertEquals(2, search.countMatches());
            NavigatorAction.setMatchCase(true);
            // With case matched, lowercase kitchen finds none of the uppercase texts.
            assertEquals(0, search.countMatches());
            NavigatorAction.setWholeWords(false);
            NavigatorAction.setRegex(true);
            search.setSearchText("K.TCHEN$");
            // Case is still matched. $ keeps KITCHENETTE out, so only the two KITCHEN texts match.
            assertEquals(2, search.findMatches());
            NavigatorAction.setBackwardSearch(true);
            // Backward from no current match, the first step goes to the last match, 1, then to 0.
            assertEquals(1, search.currentIndex());
            assertEquals(0, search.currentIndex());
        }
        finally
        {
            // The flags are static, so they are reset even when an assertion fails, leaving later
            // tests unaffected.
            NavigatorAction.setMatchCase(false);
            NavigatorAction.setRegex(false);
            NavigatorAction.setBackwardSearch(false);
        }
    }

    /** The actions of the tool bar above a view's canvas, by name ("" for a separator). */
    private static List<String> toolBar(Component owner)
    {
        // Reads the bar as the first child of the owner's second child.
        javax.swing.JToolBar bar = (javax.swing.JToolBar) ((java.awt.Container) ((java.awt.Container) owner).getComponent(1)).getComponent(0);
        List<String> names = new ArrayList<>();
        for (Component c : bar.getComponents())
            if (c instanceof javax.swing.AbstractButton)
                names.add(String.valueOf(((javax.swing.AbstractButton) c).getAction().getValue(javax.swing.Action.NAME)));
            else if (c instanceof javax.swing.JSeparator) names.add("");
        return names;
    }

    @Test
    void viewsMadeWithTheAppletsSettingsHaveTheirToolsAndTheGuiDescriptionsActions()
    {
        // Actions that do nothing, present only to be found by name in the bar.
        javax.swing.Action pre = new javax.swing.AbstractAction("pre") { public void actionPerformed(java.awt.event.ActionEvent e) { } };
        javax.swing.Action post = new javax.swing.AbstractAction("post") { public void actionPerformed(java.awt.event.ActionEvent e) { } };
        // the applet's settings report their values while the view is being made
        AppletRenderSettings colors = new AppletRenderSettings(java.awt.Color.WHITE);
        // Set before the views are made; both views' wheel controls must report it as inverted.
        colors.setInvertWheel(true);
        ToolViewPane flat = new ToolViewPane(new SimpleLayerModel(null), colors, false, 0x7L, 1);
        ToolSpatialView spatial = new ToolSpatialView(new SimpleLayerModel(null), colors, null, 0x7L, 1);
        flat.setPreActions(java.util.Arrays.asList(pre));
        flat.setPostActions(java.util.Arrays.asList(post));
        spatial.setPreActions(java.util.Arrays.asList(pre));
        spatial.setPostActions(java.util.Arrays.asList(post));
        for (ColoredView view : new ColoredView[] {flat, spatial})
        {
            List<String> bar = toolBar(view.getOwnerComponent());
            // the three zoom tools, then the actions before and after the view's own
            assertEquals(3, ((ToolProvider) view.getDrawing()).getToolStates().size(), view.getClass().getSimpleName());
            // Four entries come before pre.
            assertEquals("pre", bar.get(4), bar.toString());
            assertEquals("post", bar.get(bar.size() - 1), bar.toString());
            assertTrue(view.getWheelControl().isInverted());
        }
    }

    @Test
    void theRotateButtonTurnsA2DViewByAQuarter() throws Exception
    {
        ToolViewPane view = new ToolViewPane(new SimpleLayerModel(null), RenderSettingsImpl.WHITE, false, 0x00030F01000300FFL, 1);
        view.setDrawing(new EntityCollectionRenderer(doc, null, true, true));
        // A square canvas, so the line fits both before and after the turn.
        view.getViewTransform().getComponent().setSize(200, 200);
        ToolViewComponent host = view.getView();
        Point a = pixel(host.getViewTransform(), 0, 0), b = pixel(host.getViewTransform(), 100, 0);
        // Before the turn, the line along x runs level.
        assertEquals(a.y, b.y);
        new DefaultActionFactory().createRotateCcwAction(host).actionPerformed(null);
        // Waits up to 40 × 25 ms for the turned view to reach the view stack.
        for (int i = 0; i < 40 && !host.canBackward(); i++) Thread.sleep(25);
        // the line along x now runs up the view (counter-clockwise), as long as before
        a = pixel(host.getViewTransform(), 0, 0);
        b = pixel(host.getViewTransform(), 100, 0);
        assertEquals(a.x, b.x, 1);
        // Worked example: 100 drawing units now span more than 100 pixels upward, so the end lies
        // at a smaller y than the start.
        assertTrue(b.y < a.y - 100, a + " " + b);
        // the turned view is kept in the view stack
        host.backwardState();
        assertEquals(pixel(host.getViewTransform(), 0, 0).y, pixel(host.getViewTransform(), 100, 0).y);
    }

    @Test
    void theDrawingIsThePresetOfA2DViewWhichTheResetActionFitsAgain()
    {
        ToolViewPane view = new ToolViewPane(new SimpleLayerModel(null), RenderSettingsImpl.WHITE, false, 0x00030F01000300FFL, 1);
        view.setDrawing(new EntityCollectionRenderer(doc, null, true, true));
        view.getViewTransform().getComponent().setSize(200, 100);
        ToolViewComponent host = view.getView();
        PatternModel presets = host.getToolModel();
        // A single preset: the drawing itself.
        assertEquals(1, presets.getPatterns().length);
        // Strips any directories, whichever separator they use, before comparing the file name.
        assertEquals("d.dxf", presets.getSelected().getName().replaceAll(".*[/\\\\]", ""));
        // its swatch shows the red line
        assertTrue(red(presets.getSelected().getSwatch(66, 50, java.awt.Color.WHITE)) > 30);
        // The fitted pixel of the line's end, to compare after the reset.
        Point end = pixel(host.getViewTransform(), 100, 0);
        // Moves the view 40 pixels sideways and ends the move.
        host.moveBy(40, 0, true);
        new DefaultActionFactory().createResetAction(host).actionPerformed(null);
        // Reset fits the drawing again, so the line's end is back on the same pixel.
        assertEquals(end, pixel(host.getViewTransform(), 100, 0));
    }
}

package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * Zooms to a rectangle dragged with the mouse; zoomIn selects the direction, and a drag shorter
 * than dragMin along both axes does nothing.
 */
public final class ZoomAreaTool extends ToolState {

    /**
     * Alphakanal der Füllfarbe der (Hinterlege-)Fläche.
     */
    static final int areaAlpha =
            AppParameters.getInt("zoomin.area.alpha", 128);

    /**
     * Hineinzoomen?
     */
    final boolean zoomIn;

    /**
     * Eventuelle Ziehbox-Parameter.
     */
    int currentX, currentY;

    /**
     * Minimale Entfernung, damit dieses Tool als drag
     * akzeptiert wird.
     *
     * @see #beginDragIfMoved(int, int)
     */
    private final int dragMin =
            AppParameters.getInt("view.zoom.dragmin", 15);

    /**
     * Schaltfläche: hat es bereits einen Drag gegeben.
     *
     * @see #beginDragIfMoved(int, int)
     */
    private boolean dragging = false;

    /**
     * Snapping der Host vor dem Drag, beim Loslassen wiederhergestellt.
     */
    private boolean snapping;

    /**
     * Painter, der die Auswahlbox zeichnet.
     */
    private final Painter painter = new ZoomAreaPainter(this);

    /**
     * Erzeugt ein ZoomAreaTool mit einer gegebenen <code>host</code>.
     *
     * @param host die {@link ViewHost host}
     * @param name Name der Aktion
     * @param zoomIn hineinzoomen?
     *
     * @see #host
     */
    public ZoomAreaTool(final ViewHost host, final String name, final boolean zoomIn) {
        super(host, zoomIn ? 1L : 2L, name);
        this.zoomIn = zoomIn;
    }

    /**
     * Entscheidet, ob die genügend Mausbewegung für eine akzeptierte
     * Dragging-Operation aufgetreten ist. Wenn ja, wird der Painter
     * gesetzt.
     *
     * @param x neue Maus-x-Koordinate
     * @param y neue Maus-y-Koordinate
     *
     * @return hat es zwischendurch bereits einen Drag gegeben?
     *
     * @see #dragging
     */
    private boolean beginDragIfMoved(final int x, final int y) {
        // The threshold applies per axis: with dragMin 15, moving 10 right and 15 down starts a
        // drag. The painter is added only once per drag.
        if (!dragging && (Math.abs(x - startX) >= dragMin || Math.abs(y - startY) >= dragMin)) {
            dragging = true;
            host.getDrawingPanel().addPainter(painter, false);
        }
        return dragging;
    }

    @Override
    public final void mousePressed(final MouseEvent evt) {
        currentX = startX = evt.getX();
        currentY = startY = evt.getY();
        // Reset so every press begins a new possible drag.
        dragging = false;
        snapping = host.isSnapping();
    }

    @Override
    public final void mouseDragged(final MouseEvent evt) {
        currentX = evt.getX();
        currentY = evt.getY();

        // Snapping is switched off for as long as the drag continues; the release restores it.
        if (beginDragIfMoved(currentX, currentY)) {
            host.setSnapping(false);
        }
    }

    @Override
    public final void mouseReleased(final MouseEvent evt) {
        currentX = evt.getX();
        currentY = evt.getY();

        // The threshold is checked again on release, so a quick move without drag events still
        // zooms.
        if (beginDragIfMoved(currentX, currentY)) {
            host.getDrawingPanel().removePainter(painter, false);
            host.setSnapping(snapping);

            // Normalises the corners: start (50,40) and end (10,90) give x 10, y 40, width 40,
            // height 50.
            final Rectangle zoomBox = new Rectangle(
                    Math.min(startX, currentX), Math.min(startY, currentY),
                    Math.abs(currentX - startX), Math.abs(currentY - startY));

            final ZoomToRectangle zoomTask = new ZoomToRectangle(host, zoomBox, !zoomIn);
            zoomTask.start();
        }
    }

    @Override
    public final boolean activate() {
        // Cursor and status text are only set when the base class accepts the activation.
        if (super.activate()) {
            host.setCursor(ViewHost.CROSSHAIR_CURSOR);
            host.setStatusText("msgScaleInfo");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean isSticky() {
        return false;
    }

}

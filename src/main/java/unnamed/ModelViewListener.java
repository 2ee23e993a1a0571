package unnamed;

/**
 * Told about the applet's view once the GUI description has built it.
 */
public interface ModelViewListener {

    void handle(ColoredView view);
}

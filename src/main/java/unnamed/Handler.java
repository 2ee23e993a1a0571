/*
 * One callback that receives a DrawingCanvas to act on.
 */
package unnamed;

public interface Handler {
    void handle(DrawingCanvas canvas);
}

package unnamed;

/**
 * Listener, which is able to react to changes in the view's background
 * brightness.
 *
 *@see ColoredView
 */
public interface BrightnessListener {
    /**
     * Called when the background color of a view has changed.
     *
     *@param dark      <code>true</code> if the new background is bright
     */
    void onBrightnessChange(boolean dark);
}

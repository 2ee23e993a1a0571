package unnamed;

/**
 * Callback interface to draw on a drawable.
 */
public interface DrawCallback {

	/**
	 * This method is called to perform the redraw action on the
	 * given drawable.
	 */
	void draw(Drawable graphics, ProgressShower progressShower);

}

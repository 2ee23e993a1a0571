package unnamed;

/**
 * Listener that receives draw results.
 */
public interface EntitiesListener {

	/**
	 * Called with the given results.
	 * @param result the draw results
	 */
	void onEntities(DrawResult[] result);

}

package unnamed;

/**
 * Marker for the objects which a view hands on to its listeners as the drawn content.
 */
public interface Event {
}

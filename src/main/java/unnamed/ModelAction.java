package unnamed;

/** A toolbar action working on the view of a host (turn, fit). */
public abstract class ModelAction extends MaskedAction {
    protected final ViewHost host;

    protected ModelAction(final ViewHost host, final long mask, final String name) {
        super(mask, name);
        this.host = host;
    }
}

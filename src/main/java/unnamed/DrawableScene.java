package unnamed;

/** Asks a view for its {@link Scene} drawing into a {@link Drawable}. */
public final class DrawableScene {
    public final Drawable drawable;

    public DrawableScene(final Drawable drawable) {
        this.drawable = drawable;
    }
}

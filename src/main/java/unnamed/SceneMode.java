package unnamed;

/** How a view gives its {@link Scene}: DEFAULT = as it shows the model now. */
public enum SceneMode {
    DEFAULT
}

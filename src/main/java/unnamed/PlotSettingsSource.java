package unnamed;

/**
 * Exposes a named object together with its attribute source
 */
public interface PlotSettingsSource {
    String getName();

    Object getHandle();

    String getDescription();

    /**
     * Attributes are gathered by passing a collection to addAttributes.
     */
    AttributeSource getAttributeSource();
}

package unnamed;

import de.torrino.dxf.file.DxfEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the converters which turn the entities of a document into a drawable tree: decides
 * which entities are converted.
 */
public abstract class AbstractDxfConverter {
    /** Entity kinds switched on or off; kinds not in the map are converted. */
    private final Map enabledKinds = new HashMap();

    protected AbstractDxfConverter() {
    }

    /**
     * Switches the conversion of the entities of one kind on or off.
     */
    public final void addType(final EntityKind kind, final boolean enabled) {
        enabledKinds.put(kind, enabled);
    }

    /**
     * @param entity  the entity to convert
     * @param context the conversion context
     * @return <code>true</code> if the entity is not to be converted: its kind is switched off
     */
    protected boolean shouldSkip(final DxfEntity entity, final Object context) {
        final Object enabled = enabledKinds.get(entity.getFieldSet());
        return Boolean.FALSE.equals(enabled);
    }
}

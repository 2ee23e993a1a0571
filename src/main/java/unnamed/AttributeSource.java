/*
 * Contract for objects that append their own attribute entries to a collection the caller
 * supplies.
 */
package unnamed;

import java.util.Collection;

/**
 * Source of attributes
 *
 */
public interface AttributeSource {
    void addAttributes(DxfDocument dxfContext, Collection col);

}

package de.torrino.dxf.model.standard.flat;

import java.util.ListResourceBundle;

/**
 * Default messages of the flat converter; %0 and %1 are positional placeholders.
 */
public class ModelStandardFlatResourceBundle extends ListResourceBundle {
    private static final Object[][] contents = {
            { "warn!XRefUnsupported", "External reference %0 (%1) is not shown." },
    };

    @Override
    protected Object[][] getContents() {
        return contents;
    }
}

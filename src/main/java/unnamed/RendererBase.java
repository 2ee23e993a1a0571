package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the drawings a view shows: the document drawn and whether its line patterns are drawn
 * reversed.
 */
public abstract class RendererBase implements Layer {
    protected final DxfDocument document;
    protected final boolean reverseDashes;

    protected RendererBase(final DxfDocument document, final boolean reverseDashes) {
        this.document = document;
        this.reverseDashes = reverseDashes;
    }

    public final DxfDocument getDocument() {
        return document;
    }

    /** @return the file name of the document (the name a layer list shows) */
    public String getName() {
        return document.getFileName();
    }

    /** @return the render tree of the drawing */
    public abstract EntityRenderer getRenderer();

    /** @return the layers of the document's layer table */
    public DxfLAYER[] getLayers() {
        final List layers = new ArrayList();
        for (Iterator<String> it = document.getTables().getLayerModel().keys(); it.hasNext(); )
            layers.add(document.findLayer(it.next(), false));
        return (DxfLAYER[]) layers.toArray(new DxfLAYER[layers.size()]);
    }
}

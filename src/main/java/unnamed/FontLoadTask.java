/*
 * Loads one font on a background thread. It tries the search paths in order and stops at the first
 * that yields a font, stores that font with DxfFontFinder under the cache key, and then calls
 * every listener. addListener takes the same lock under which run sets done and font, so a caller
 * that arrives late either gets the finished font or is added before the listener snapshot and is
 * notified. A failed load still notifies the listeners, with null.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import de.torrino.dxf.fonts.DxfFont;
import de.torrino.dxf.fonts.DxfFontFinder;
import de.torrino.dxf.fonts.DxfFontLoadListener;
import de.torrino.util.debug.Debug;

/**
 * Loads a font in the background from the deep search paths, caches it under its key and tells
 * the listeners.
 */
public class FontLoadTask implements Runnable {
    private final String fontName;
    private final String cacheKey;
    private final Collection paths;
    private final File cacheDir;
    private final List listeners = new ArrayList();
    /**
     * Written only under the lock; once set, addListener returns the font directly and adds no
     * listener.
     */
    private boolean done;
    private DxfFont font;

    public FontLoadTask(final String fontName, final String cacheKey, final Collection paths,
                        final File cacheDir, final DxfFontLoadListener listener) {
        this.fontName = fontName;
        this.cacheKey = cacheKey;
        this.paths = paths;
        this.cacheDir = cacheDir;
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * @return the font if the load has finished, else null (the listener is then told later)
     */
    public synchronized DxfFont addListener(final DxfFontLoadListener listener) {
        if (done) {
            return font;
        }
        if (listener != null) {
            listeners.add(listener);
        }
        return null;
    }

    public void run() {
        DxfFont loaded = null;
        try {
            for (Object o : paths) {
                // Each path element is cast to String; the first non-null result ends the search.
                if ((loaded = DxfFontFinder.loadFont((String)o, fontName, cacheDir)) != null) {
                    break;
                }
            }
        }
        catch (RuntimeException e) {
            Debug.warn(Messages.getString("err!LoadFont"), fontName, e);
        }
        if (loaded != null) {
            DxfFontFinder.storeFont(cacheKey, loaded);
        }
        else {
            Debug.warn(Messages.getString("err!Fonts") + " " + fontName);
        }
        final Object[] ls;
        synchronized (this) {
            font = loaded;
            done = true;
            // Listeners are copied under the lock but called after it is released, on the loading
            // thread.
            ls = listeners.toArray();
        }
        for (Object l : ls) {
            ((DxfFontLoadListener)l).fontLoaded(loaded);
        }
    }
}

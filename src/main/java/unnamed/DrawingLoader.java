package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Lädt Zeichnungen aus Dateien oder, im Applet-Modus, über URLs.
 */

public class DrawingLoader {

    /**
     * Lädt die Zeichnung, im Applet-Modus relativ zur Dokumentbasis, und gibt sie zurück.
     *
     * @param fileName Dateiname
     * @param options Textstil-Optionen
     * @param settings allgemeine Zeichenoptionen
     *
     * @return die Zeichnung als {@link DxfDocument}
     *
     * @throws IOException Fehler beim sonstigen Einlesen
     * @throws DxfFileException Fehler beim eigentlichen DXF-Parsen
     */
    public DxfDocument load(final String fileName, final FontContext options, final Settings settings)
            throws IOException, DxfFileException {
        // Dokument einlesen
        DxfDocument drawing;
        // In applet mode fileName is resolved against the document base and read through a URL
        // instead of the file system.
        if (AppParameters.isApplet()) {
            // per URL
            final URL docBase = AppParameters.getCurrentApplet().getDocumentBase();
            URL url = new URL(docBase, fileName);
            InputStream in = url.openStream();
            try {
                drawing = new DxfDocument(in, settings, url.toString(), options);
            } finally {
                // A failing close is ignored so it does not replace the result or the parse
                // exception.
                try {
                    in.close();
                } catch(IOException exc) {
                    // somit ignoriert
                }
            }
        } else {
            // Datei einlesen
            final DxfReader reader = new DxfReader(fileName);
            int flags = reader.getFileFlags();
            // Shape branch: the file is loaded with its reported size and then converted into a
            // drawing.
            if ((flags & 0xf0) != 0) {
                // Shape-Datei
                final int size = (int)reader.getFileSize();
                final ShapeContext shx = new ShapeContext(fileName);
                InputStream in = new FileInputStream(fileName);
                try {
                    shx.load(in, settings, size);
                } finally {
                    // Unlike the URL branch, a failing close here propagates as IOException.
                    in.close();
                }
                settings.logFormatted("msgFromShx", fileName, shx.getName(), shx.getCount());
                drawing = shx.convert(settings);
            } else {
                drawing = new DxfDocument(fileName, settings, options);
            }
        }

        return drawing;
    }

    /**
     * Package-private, so instances are only created inside this package, such as the default
     * loader.
     */
    DrawingLoader() {
    }

}

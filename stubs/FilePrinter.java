/*
 * Stand-in for a printer (a device these machines lack): a javax.print.PrintServiceLookup provider,
 * registered in META-INF/services, with one printer, "File Printer". Each job sent to it is handed
 * to the JDK's own PostScript stream print service, which writes it to the file that the system
 * property stubs.printer.file names (printer.ps in the working directory without it). So
 * PrinterJob finds a printer, its print dialog lists it, and print() runs the program's Printable.
 * Test source only; it does not ship in the main jar.
 */
package stubs;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.MultiDocPrintService;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintServiceAttributeListener;

public final class FilePrinter extends PrintServiceLookup implements PrintService {

    private static final String POSTSCRIPT = "application/postscript";

    /** A PostScript stream service without output: it answers what the printer supports. */
    private final StreamPrintService postscript = streamService(OutputStream.nullOutputStream());

    private static StreamPrintService streamService(final OutputStream out) {
        return StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PAGEABLE,
                POSTSCRIPT)[0].getPrintService(out);
    }

    /** The file the next job is written to. */
    public static String file() {
        return System.getProperty("stubs.printer.file", "printer.ps");
    }

    // PrintServiceLookup: this one printer.

    public PrintService[] getPrintServices(final DocFlavor flavor, final AttributeSet attributes) {
        return flavor == null || isDocFlavorSupported(flavor) ? getPrintServices() : new PrintService[0];
    }

    public PrintService[] getPrintServices() {
        return new PrintService[] {this};
    }

    public MultiDocPrintService[] getMultiDocPrintServices(final DocFlavor[] flavors, final AttributeSet attributes) {
        return new MultiDocPrintService[0];
    }

    public PrintService getDefaultPrintService() {
        return this;
    }

    // PrintService: what the PostScript stream service supports; jobs go to the file.

    public String getName() {
        return "File Printer";
    }

    public DocPrintJob createPrintJob() {
        return new DocPrintJob() {
            public PrintService getPrintService() {
                return FilePrinter.this;
            }

            public PrintJobAttributeSet getAttributes() {
                return null;
            }

            public void addPrintJobListener(final PrintJobListener l) {
            }

            public void removePrintJobListener(final PrintJobListener l) {
            }

            public void addPrintJobAttributeListener(final PrintJobAttributeListener l, final PrintJobAttributeSet a) {
            }

            public void removePrintJobAttributeListener(final PrintJobAttributeListener l) {
            }

            public void print(final Doc doc, final PrintRequestAttributeSet attributes) throws PrintException {
                try (OutputStream out = new FileOutputStream(file())) {
                    streamService(out).createPrintJob().print(doc, attributes);
                } catch (IOException e) {
                    throw new PrintException(e);
                }
            }
        };
    }

    public void addPrintServiceAttributeListener(final PrintServiceAttributeListener l) {
    }

    public void removePrintServiceAttributeListener(final PrintServiceAttributeListener l) {
    }

    public PrintServiceAttributeSet getAttributes() {
        return postscript.getAttributes();
    }

    public <T extends PrintServiceAttribute> T getAttribute(final Class<T> category) {
        return postscript.getAttribute(category);
    }

    public DocFlavor[] getSupportedDocFlavors() {
        return postscript.getSupportedDocFlavors();
    }

    public boolean isDocFlavorSupported(final DocFlavor flavor) {
        return postscript.isDocFlavorSupported(flavor);
    }

    public Class<?>[] getSupportedAttributeCategories() {
        return postscript.getSupportedAttributeCategories();
    }

    public boolean isAttributeCategorySupported(final Class<? extends Attribute> category) {
        return postscript.isAttributeCategorySupported(category);
    }

    public Object getDefaultAttributeValue(final Class<? extends Attribute> category) {
        return postscript.getDefaultAttributeValue(category);
    }

    public Object getSupportedAttributeValues(final Class<? extends Attribute> category, final DocFlavor flavor,
                                              final AttributeSet attributes) {
        return postscript.getSupportedAttributeValues(category, flavor, attributes);
    }

    public boolean isAttributeValueSupported(final Attribute value, final DocFlavor flavor, final AttributeSet attributes) {
        return postscript.isAttributeValueSupported(value, flavor, attributes);
    }

    public AttributeSet getUnsupportedAttributes(final DocFlavor flavor, final AttributeSet attributes) {
        return postscript.getUnsupportedAttributes(flavor, attributes);
    }

    public ServiceUIFactory getServiceUIFactory() {
        return null;
    }
}

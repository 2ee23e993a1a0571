package unnamed;

import de.torrino.dxf.applet.DxfApplet;

/**
 * A {@link java.lang.Runnable} which loads the given file into the applet,
 * either directly or via the applet's frame if there is one.
 */
public final class AppletLoader implements Runnable
{
   /**
    * Creates a new instance of AppletLoader
    * @param applet the {@link de.torrino.dxf.applet.DxfApplet DxfApplet} instance
    * @param fileName the file to load
    * @param append flag handed to the frame when loading
    */
   public AppletLoader(DxfApplet applet, String fileName, boolean append) {
      this.applet= applet;
      this.fileName = fileName;
      this.append = append;
   }

   public final void run() {
      // Without a frame the applet loads the file itself, and any Throwable is shown as an error.
      if (DxfApplet.getFrame(applet)== null) {
         try {
            DxfApplet.loadFile(applet, fileName);
         } catch (Throwable t) {
            applet.showError(t);
         }
      } else {
         // With a frame, the frame does the loading and errors are not caught here.
         DxfApplet.getFrame(applet).loadFile(fileName, append);
      }
   }

   private String fileName;
   private DxfApplet applet;
   private boolean append;
}   // end of class...

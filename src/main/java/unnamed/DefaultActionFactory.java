/*
 * Creates the standard tools and actions for a view host, and each call returns a new instance.
 * Nine of the twelve constructors receive this factory, the host, a fixed long value and a
 * resource name. The same long value is repeated in the subclass's super call. The rotate-any
 * state takes only the host. The custom-cursor flag is read once, when the class loads, from
 * application parameters and defaults to false; ScaleState checks it on activation.
 */
package unnamed;

public final class DefaultActionFactory implements ActionFactory
{
   /** whether tools use custom cursors */
   static final boolean useCustomCursors = AppParameters.getBoolean("use.custom.cursors", false);

   /* ------------- ActionFactory mplementation ------------ */

   public final ToolState createPickState(ViewHost host) {
      return new PickState(this, host, 128L, "pickState");
   }

   public final ToolState createPanState(ViewHost host) {
      return new PanState(this, host, 16L, "panState");
   }

   public final ZoomAreaTool createZoomInState(ViewHost host) {
      // Zoom in and zoom out use the same tool class; they differ only in the name and this
      // boolean.
      return new ZoomAreaTool(host, "zoomInState", true);
   }

   public final ZoomAreaTool createZoomOutState(ViewHost host) {
      return new ZoomAreaTool(host, "zoomOutState", false);
   }

   public final ToolState createScaleState(ViewHost host) {
      return new ScaleState(this, host, 4L, "scaleState");
   }

   public final RotateAnyState createRotateAnyState(ViewHost host) {
      return new RotateAnyState(host);
   }

   public final NavigationAction createResetAction(ViewHost host) {
      return new ViewComboAction(this, host, 4294967296L, "resetAction");
   }

   public final NavigationAction createBackwardAction(ViewHost host) {
      return new BackwardAction(this, host, 1099511627776L, "backwardAction");
   }

   public final NavigationAction createForwardAction(ViewHost host) {
      return new ForwardAction(this, host, 2199023255552L, "forwardAction");
   }

   public final ModelAction createRotateCcwAction(ViewHost host) {
      return new RotateCcwAction(this, host, 4398046511104L, "rotateCcwAction");
   }

   public final ModelAction createRotateCwAction(ViewHost host) {
      return new RotateCwAction(this, host, 8796093022208L, "rotateCwAction");
   }

   public final ModelAction createFitToSizeAction(ViewHost host) {
      return new FitToSizeAction(this, host, 281474976710656L, "fitToSizeAction");
   }
}   // end of class...

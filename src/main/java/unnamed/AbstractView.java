/*
 * Ties a layer model to a drawing panel that the subclass supplies through getModel, and to a
 * controller built the first time it is needed. The constructor registers the view as a listener
 * on the layer model, and selecting a layer repaints the panel. Until the controller exists, wheel
 * settings go to a standby wheel, and its inverted flag is copied into the controller's wheel when
 * the controller is made. getRenderer exposes the view's colours and layer visibility, and maps
 * painters through the controller's current transformation.
 */
package unnamed;

import java.awt.Component;
import java.awt.geom.Rectangle2D;

public abstract class AbstractView extends ColoredView implements LayerListener, RenderingBase
{
   /**
    * The associated controller. May be null.
    */
   private ViewController controller;
   private Settings settings;
   /** The wheel asked for while the settings are read, before the controller can be made. */
   private WheelZoomListener standbyWheel;

   public AbstractView (LayerModel model, RenderSettings options, Settings settings) {
      super(model, options);
      this.settings = settings;
      model.addListener(this);
   }

   public abstract DrawingPanel getModel();

   protected ViewOwner createView(DrawingPanel model, Settings settings) {
      return new ViewOwner(this, model, settings);
   }

   public final void setModel(Layer m) {
      // Null is accepted and passed on to the controller; any other value must be a ModelBounds,
      // otherwise a RuntimeException names its class. The controller is created here if it does
      // not exist yet.
      if (m != null && !(m instanceof ModelBounds)) {
         throw new RuntimeException("Unhandled model type: " + m.getClass());
      }
      ViewController vc = getOrCreateController();
      vc.setModel((ModelBounds) m);
   }

   @Override
   public final Component getComponent() {
      return getModel().getComponent();
   }

   public final DrawingView getViewTransform() {
      return getModel();
   }

   public final void flush() {
      DrawingPanel p = getModel();
      // Unlike getComponent and refresh, this method tolerates a panel that is not available.
      if (p!=null) p.snapshot();
   }

   public final void refresh() {
      getModel().refresh();
   }

   /* ----------- LayerListener ------------ */


   @Override
   public final void onLayerSelected(LayerModel m) {
      getModel().refresh();
   }


   /* ------------------- Public ---------------------- */

   public final ViewHost getDrawing() {
      return getOrCreateController();
   }

   public final ViewController getOrCreateController() {
      if (controller == null) {
         // The controller is assigned before the next line, so getWheelControl then returns the
         // new controller's wheel rather than the standby one.
         controller = createView(getModel(), settings);
         if (standbyWheel != null) getWheelControl().setInverted(standbyWheel.isInverted());
      }
      return controller;
   }

   /** The controller's wheel; while the view is being made, one whose setting the controller takes over. */
   @Override
   public final WheelZoomListener getWheelControl() {
      if (controller != null) return ((ViewOwner) controller).getWheelControl();
      if (standbyWheel == null) standbyWheel = new WheelZoomListener(null);
      return standbyWheel;
   }

   /**
    * This view's colours and layers, for drawing world coordinates into the view: its painters
    * map them by the view's current transformation.
    */
   public final DrawTarget getRenderer() {
      return new DrawTarget() {
         public java.awt.Color getColor(short colorIndex, de.torrino.dxf.file.DxfLAYER layer) {
            return AbstractView.this.getColor(colorIndex, layer);
         }

         public boolean isVisible(de.torrino.dxf.file.DxfLAYER layer) {
            return AbstractView.this.isVisible(layer);
         }

         public EntityPainter wrap(EntityPainter painter) {
            // Each wrap call reads the transformation from the controller, creating the controller
            // if needed, so a painter wrapped later uses the view as it is then.
            return new MappedPainter(painter, new ReduceMapper(new Transform2DFrom3D(((ViewOwner) getOrCreateController()).getView())));
         }
      };
   }

   public final DrawCallback startDrawing(Rectangle2D interiorBounds, boolean initial) {
      return getModel().selectInRect(interiorBounds, initial);
   }

   public final DrawCallback startDrawingScaled(Rectangle2D outerBounds, double factor, boolean initial) {
      return getModel().selectAt(outerBounds, factor, initial);
   }
}

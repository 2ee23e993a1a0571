/*
 * Lists one creation method for each tool state or action of a view host, each bound to the given
 * host; DefaultActionFactory supplies the standard set.
 */
package unnamed;

public interface ActionFactory
{
   ToolState createPickState(ViewHost host);
   ToolState createPanState(ViewHost host);
   ZoomAreaTool createZoomInState(ViewHost host);
   ZoomAreaTool createZoomOutState(ViewHost host);
   ToolState createScaleState(ViewHost host);
   RotateAnyState createRotateAnyState(ViewHost host);
   NavigationAction createResetAction(ViewHost host);
   NavigationAction createBackwardAction(ViewHost host);
   NavigationAction createForwardAction(ViewHost host);
   ModelAction createRotateCcwAction(ViewHost host);
   ModelAction createRotateCwAction(ViewHost host);
   ModelAction createFitToSizeAction(ViewHost host);
}

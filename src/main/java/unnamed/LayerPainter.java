/*
 * Paints the panel's selection highlight over one drawing layer, using the selection colour
 * setting. PathItem selections go through a ClipPainter bounded to the component size and are
 * transformed by the layer controller's view transform. HitItem selections are drawn only when the
 * layer is a BaseRenderView; they pass through the same clip, wrapped and mapped by a ReduceMapper
 * built from that view transform. Each branch works on its own copy of the Graphics and disposes
 * it afterwards, so the caller's context keeps its stroke and hints.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

final class LayerPainter implements Painter {
  private final DrawMode layer;
  
  private CombinedViewPanel view;
  
  /**
   * The flag being false adds the highlight stroke and antialiasing. Nothing is drawn when
   * getVisibleSelection gives null or an item of neither type.
   */
  public final void paint(Graphics g, Dimension size, boolean clipped) {
    DrawItem drawItem;
    if ((drawItem = CombinedViewPanel.getVisibleSelection(this.view)) != null)
      if (drawItem instanceof PathItem) {
        PathItem pathItem = (PathItem)drawItem;
        Graphics2D graphics2D = (Graphics2D)g.create();
        if (!clipped) {
          graphics2D.setStroke(CombinedViewPanel.highlightStroke);
          graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        } 
        // new Rectangle(size) clips to an origin-based area, so a size of 800 by 600 limits
        // drawing to 0,0 through 800,600.
        pathItem.draw(new DrawContext(this.layer, CombinedViewPanel.selectionColorSetting.value), new ClipPainter(graphics2D, new Rectangle(size), true), this.layer
            
            .getController().getViewTransform());
        graphics2D.dispose();
      } else if (drawItem instanceof HitItem && this.layer instanceof BaseRenderView) {
        HitItem hitItem = (HitItem)drawItem;
        BaseRenderView baseRenderView = (BaseRenderView)this.layer;
        Graphics2D graphics2D = (Graphics2D)g.create();
        if (!clipped) {
          graphics2D.setStroke(CombinedViewPanel.highlightStroke);
          graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        } 
        hitItem.draw(new DrawContext(baseRenderView, CombinedViewPanel.selectionColorSetting.value), new MappedPainter(new GraphicsWrapper(new ClipPainter(graphics2D, new Rectangle(size), true)), 
            
            new ReduceMapper(baseRenderView.getController().getViewTransform())));
        graphics2D.dispose();
      }  
  }
  
  private LayerPainter(CombinedViewPanel view, DrawMode layer, byte unused) {
    this.view = view;
    this.layer = layer;
  }
  
  LayerPainter(CombinedViewPanel view, DrawMode layer) {
    this(view, layer, (byte)0);
  }
}

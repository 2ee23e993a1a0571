/*
 * Paints the panel's visible selection over a view when that selection is a HitItem, using the
 * selection colour setting. The given Graphics is copied with create, so stroke and hint changes
 * stay off the caller's context, and the copy is disposed after drawing. Drawing goes through the
 * view's renderer, which wraps a GraphicsPainter around the copy.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

final class FallbackPainter implements Painter {
  private final AbstractView view;
  
  private CombinedViewPanel panel;
  
  public final void paint(Graphics g, Dimension d, boolean clipped) {
    DrawItem drawItem;
    if ((drawItem = CombinedViewPanel.getVisibleSelection(this.panel)) != null && 
      drawItem instanceof HitItem) {
      HitItem hitItem = (HitItem)drawItem;
      Graphics2D graphics2D = (Graphics2D)g.create();
      if (!clipped) {
        graphics2D.setStroke(CombinedViewPanel.highlightStroke);
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      } 
      hitItem.draw(new DrawContext(this.view, CombinedViewPanel.selectionColorSetting.value), this.view
          
          .getRenderer().wrap(new GraphicsPainter(graphics2D, true)));
      graphics2D.dispose();
    } 
  }
  
  private FallbackPainter(CombinedViewPanel panel, AbstractView view, byte unused) {
    this.panel = panel;
    this.view = view;
  }
  
  FallbackPainter(CombinedViewPanel panel, AbstractView view) {
    this(panel, view, (byte)0);
  }
}

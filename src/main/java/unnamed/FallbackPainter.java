package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Draws only HitItem selections, through the view's own renderer. PathItem selections are not
 * drawn here.
 */
final class FallbackPainter implements Painter {
  private final AbstractView layer;
  
  private CombinedViewPanel view;
  
  public final void paint(Graphics paramGraphics, Dimension paramDimension, boolean paramBoolean) {
    DrawItem drawItem;
    if ((drawItem = CombinedViewPanel.getVisibleSelection(this.view)) != null && 
      drawItem instanceof HitItem) {
      HitItem hitItem = (HitItem)drawItem;
      // A copy, so that stroke and hint changes stay off the caller's graphics.
      Graphics2D graphics2D = (Graphics2D)paramGraphics.create();
      // The flag being false adds the highlight stroke and antialiasing.
      if (!paramBoolean) {
        graphics2D.setStroke(CombinedViewPanel.highlightStroke);
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      } 
      hitItem.draw(new DrawContext(this.layer, CombinedViewPanel.selectionColorSetting.value), this.layer
          
          .getRenderer().wrap(new GraphicsPainter(graphics2D, true)));
      graphics2D.dispose();
    } 
  }
  
  private FallbackPainter(CombinedViewPanel paramCombinedViewPanel, AbstractView paramAbstractView, byte paramByte) {
    this.view = paramCombinedViewPanel;
    this.layer = paramAbstractView;
  }
  
  FallbackPainter(CombinedViewPanel paramCombinedViewPanel, AbstractView paramAbstractView) {
    this(paramCombinedViewPanel, paramAbstractView, (byte)0);
  }
}

/*
 * Sets up the rendering hints of an AWT Graphics2D for a chosen render quality and lets subclasses
 * switch antialiasing on around their drawing and back off afterwards. The constructor fixes every
 * hint except antialiasing and works out once whether antialiasing must change. Callers then pair
 * applyAntialias with restoreAntialias.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Base class for java AWT drawers.
 */
public abstract class Graphics2DDrawer implements EntityPainter {

  /** Render settings. */
  private static RenderQuality QUALITY_FAST = new RenderQuality("RENDER_FAST");
  public static RenderQuality QUALITY_STANDARD = new RenderQuality("RENDER_STANDARD");
  private static RenderQuality QUALITY_NICE = new RenderQuality("RENDER_NICE");

  protected final Graphics2D graphics;
  
  /** The old render settings. */
  private final Object savedAntialias;
  
  /** The render setting to apply. */
  private final Object antialiasHint;
  
  /** Whether antialias has to be changed. */
  private final boolean antialiasChanged;
  
  protected Graphics2DDrawer(Graphics2D graphics, RenderQuality quality, boolean antialias) {
    this.graphics = graphics;
    graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                              RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    graphics.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
                              RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);

    // The quality is matched by identity against the constants. Any other RenderQuality, including
    // QUALITY_STANDARD, leaves the rendering and antialias hints as the graphics already had them.
    if (quality == QUALITY_FAST) {
      graphics.setRenderingHint(RenderingHints.KEY_RENDERING,
                                RenderingHints.VALUE_RENDER_SPEED);
      graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_OFF);
    } else if (quality == QUALITY_NICE) {
      graphics.setRenderingHint(RenderingHints.KEY_RENDERING,
                                RenderingHints.VALUE_RENDER_QUALITY);
      graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
    }
    
    // This reads the antialias value after the quality hints have been set, so a fast or nice
    // quality is what later gets restored.
    savedAntialias = graphics.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    // An antialias value that is already on is kept, so the flag can only turn antialiasing on.
    // For example, saved off with antialias true gives on, while saved on with antialias false
    // stays on.
    antialiasHint  = RenderingHints.VALUE_ANTIALIAS_ON.equals(savedAntialias)
                    ? savedAntialias
                    : (antialias
                      ? RenderingHints.VALUE_ANTIALIAS_ON
                      : RenderingHints.VALUE_ANTIALIAS_OFF);
    // This is false when nothing would change, and then both apply and restore leave the graphics
    // untouched.
    antialiasChanged = !antialiasHint.equals(savedAntialias);
  }
  
  /**
   * Apply antialias to the current graphics context.
   */
  public final void applyAntialias() {
    if (antialiasChanged) {
      graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
    }
  }
  
  /**
   * Restores the original antialias setting.
   */
  public final void restoreAntialias() {
    if (antialiasChanged) {
      graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, savedAntialias);
    }
  }
}

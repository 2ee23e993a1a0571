package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * Base class for lazy swatch implementations.
 */
public abstract class CachedSwatch implements NamedPattern {

  // A cache BufferedImage
  private BufferedImage cache;

  // The size of the above image
  private Dimension size;

  // The color of the above image
  private Color color;


  /**
   * Returns the rendered swatch, cached as long as size and color stay the same.
   */
  public final BufferedImage getSwatch (int width, int height, Color color) {
    BufferedImage image;
    Graphics g;

    // If we have a cache image, then check if size and color are consistent
    if (cache != null &&
       size.width == width &&
       size.height == height &&
       this.color.equals (color)) {
      // If it's consistent, return the cache
      return cache;
    }

    // If it's inconsistent, get the image and make a new cache
    image = renderSwatch (width-2, height-2, color);

    // Create a cached image and fill it with black
    cache = AppParameters.createBuffer (width, height);
    // The black fill left uncovered forms a one-pixel border: the swatch is rendered two pixels
    // smaller, e.g. 20x12 gives 18x10 at (1,1). Sizes below 2 pass zero or negative sizes to
    // renderSwatch.
    g = cache.getGraphics();
    g.setColor (Color.black);
    g.fillRect (0, 0, width, height);

    // Draw the new image inside a one pixel border
    g.drawImage (image, 1, 1, null);
    g.dispose();
    // Size and color are recorded only after drawing, so the next call with equal arguments
    // returns this image.
    size = new Dimension (width, height);
    this.color = color;

    // All callers with equal arguments get this same image instance.
    return cache;
  }

  /**
   * Returns a new image that is to be cached
   */
  protected abstract BufferedImage renderSwatch (int width, int height, Color color);
}

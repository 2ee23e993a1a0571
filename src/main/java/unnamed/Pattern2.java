package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * A named pattern that renders swatches and supplies paint data.
 */
public interface Pattern2 {
  String getName();
  boolean isReady();
  BufferedImage getSwatch (int width, int height, Color color);
  PatternData getPaintData();
}

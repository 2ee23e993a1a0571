/*
 * Describes a named pattern that reports readiness, supplies paint data and renders a sized,
 * colored swatch image.
 */
package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;

public interface NamedPattern {
  String getName();
  boolean isReady();
  BufferedImage getSwatch (int width, int height, Color color);
  PatternData getPaintData();
}

/*
 * Abstract target for drawing output. Subclasses must implement entity, move, segment, glyph and
 * glyph-height operations. The bounds hooks default to no-ops, the bounds getters return null, and
 * createBounds returns a new Vector2D. The package-private constructor limits subclassing to this
 * package.
 */
package unnamed;

import java.util.Collection;

public abstract class GraphicsSink {
  public abstract BoundingBox createEntity(int paramInt);

  public abstract void moveTo(double paramDouble1, double paramDouble2);

  public abstract SystemProperty createSegment(double paramDouble);

  public abstract DxfPoint2D createGlyph(char paramChar);

  public abstract void setGlyphHeight(DxfPoint2D paramDxfPoint2D, double paramDouble);

  public Vector2D createBounds() {
    return new Vector2D();
  }

  public void onBoundsAdded(Vector2D bounds) {
  }

  public void onBoundsRemoved(Vector2D bounds) {
  }

  public void addInfo(Collection elements) {
  }

  public Vector2D getOuterBounds() {
    return null;
  }

  public Vector2D getInnerBounds() {
    return null;
  }

  public Vector2D getClipBounds() {
    return null;
  }

  public Vector2D getHatchBounds() {
    return null;
  }

  GraphicsSink() {
  }
}

package unnamed;

import java.util.Collection;

public abstract class GraphicsSink {
  public abstract BoundingBox createEntity(int paramInt);

  public abstract void moveTo(double paramDouble1, double paramDouble2);

  public abstract Segment createSegment(double paramDouble);

  public abstract DxfPoint2D createGlyph(char paramChar);

  public abstract void setGlyphHeight(DxfPoint2D paramDxfPoint2D, double paramDouble);

  /**
   * The hooks below do nothing by default, and the bounds getters return null unless a subclass
   * overrides them.
   */
  public Bounds createBounds() {
    return new Bounds();
  }

  public void onBoundsAdded(Bounds bounds) {
  }

  public void onBoundsRemoved(Bounds bounds) {
  }

  public void addInfo(Collection elements) {
  }

  public Bounds getOuterBounds() {
    return null;
  }

  public Bounds getInnerBounds() {
    return null;
  }

  public Bounds getClipBounds() {
    return null;
  }

  public Bounds getHatchBounds() {
    return null;
  }

  /**
   * The constructor is package-private, so only classes in this package can subclass.
   */
  GraphicsSink() {
  }
}

package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * Where the spatial converter puts what it converts: the group being filled, whether a transform
 * (an insert) lies above it, and the layer and line type that BYBLOCK entities inherit there.
 */
public final class ConversionContext {

  private final ConversionContext parent;
  private final ShapeGroup group;
  private final boolean transformed;

  public ConversionContext(ConversionContext parent, ShapeGroup group, boolean transformed) {
    this.parent = parent;
    this.group = group;
    this.transformed = transformed;
  }

  public void add(ConvertedElement e) {
    group.add(e);
  }

  /** True inside an insert, where line type patterns are applied after the insert's transform. */
  public boolean hasTransform() {
    return transformed;
  }

  /** The scale that line type patterns are divided by here: the world scale of the group's transform. */
  public ReduceMapper getPatternMapper() {
    Transform3D t = group.getTransform();
    for (ConversionContext c = parent; c != null; c = c.parent)
      t = c.group.getTransform().multiply(t);
    return new ReduceMapper(new Affine(t));
  }

  /** The layer that BYBLOCK (layer "0") entities inherit: the nearest group's that has one. */
  public DxfLAYER getInheritedLayer() {
    for (ConversionContext c = this; c != null; c = c.parent)
      if (c.group.getLayer() != null)
        return c.group.getLayer();
    return null;
  }

  /** The line type that BYBLOCK entities inherit: the nearest group's that has one. */
  public LineStyle getInheritedLineType() {
    for (ConversionContext c = this; c != null; c = c.parent)
      if (c.group.getLineStyle() != null)
        return c.group.getLineStyle();
    return LineStyle.DEFAULT;
  }
}

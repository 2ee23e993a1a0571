package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.util.ArrayList;

/**
 * A group of the spatial tree: a block, an insert, a text or the model space. Its children are
 * in the group's coordinates; blocks are shared by all their inserts until resolve() resolves
 * the tree.
 */
public class ShapeGroup extends ConvertedElement {

  private ArrayList<ConvertedElement> children;
  private final String name;
  /** The line width that the resolved tree is drawn with (0 = thinnest). */
  private double lineWidth;

  public ShapeGroup() {
    this(4);
  }

  public ShapeGroup(int capacity) {
    this(null, capacity);
  }

  public ShapeGroup(String name, int capacity) {
    this.name = name;
    children = new ArrayList<>(Math.max(capacity, 1));
  }

  public void add(ConvertedElement e) {
    if (e != null)
      children.add(e);
  }

  public int size() {
    return children.size();
  }

  public ConvertedElement get(int i) {
    return children.get(i);
  }

  /** The block name, or null for other groups (a block group passes its insert's style on). */
  public String getName() {
    return name;
  }

  public double getLineWidth() {
    return lineWidth;
  }

  /** Evaluates the children on the group's layer and in its colour and coordinates. */
  @Override
  public void evaluate(DrawTarget target, PointSink g, DxfLAYER layer, short color) {
    DxfLAYER own = resolveLayer(layer);
    if (!target.isVisible(own)) return;
    short c = resolveColor(color, own);
    PointSink inner = transform == null ? g : new TransformedSink(g, transform);
    for (ConvertedElement e : children)
      e.evaluate(target, inner, own, c);
  }

  @Override
  protected void emit(PointSink g, Transform3D t) {
    for (ConvertedElement e : children)
      e.draw(g, t);
  }

  @Override
  @SuppressWarnings("unchecked")
  protected ConvertedElement copy() {
    ShapeGroup c = (ShapeGroup) super.copy();
    c.children = (ArrayList<ConvertedElement>) children.clone();
    return c;
  }

  /**
   * Resolves the tree below t: every element gets its world transform (t and the transforms of
   * the groups above it, which become the identity), and BYBLOCK colours, the layer "0" and
   * missing line styles take what the enclosing insert has (at the top: layer, style, colour
   * 7). Shared blocks are copied per insert; cache keeps equal resolutions once.
   */
  public ConvertedElement resolve(Transform3D t, DxfLAYER layer, LineStyle style, ResolveCache cache) {
    return resolve(this, t, (short) 7, layer, style, cache);
  }

  /** As resolve(..), and the result is drawn with the options' line width. */
  public ConvertedElement resolveWithOptions(Transform3D t, DxfLAYER layer, LineStyle style, ResolveCache cache,
                                            ResolveOptions options) {
    ShapeGroup g = (ShapeGroup) resolve(t, layer, style, cache);
    g.lineWidth = options.getWidth();
    return g;
  }

  /**
   * Drops the children which lie wholly outside the options' box (under t); options without a
   * box keep all.
   */
  public void applyExtent(Transform3D t, ResolveOptions options) {
    final BoundsAccumulator box = options.getExtent();
    if (box == null || !box.isValid())
      return;
    children.removeIf(c -> {
      BoundsAccumulator b = new BoundsAccumulator();
      c.draw(b, t);
      return b.isValid() && (b.max.x < box.min.x || b.min.x > box.max.x || b.max.y < box.min.y || b.min.y > box.max.y
                             || b.max.z < box.min.z || b.min.z > box.max.z);
    });
  }

  private static ConvertedElement resolve(ConvertedElement e, Transform3D t, short color, DxfLAYER layer,
                                          LineStyle style, ResolveCache cache) {
    Transform3D world = e.transform == null ? t : t.multiply(e.transform);
    // a block passes on what its insert has
    boolean block = e instanceof ShapeGroup && ((ShapeGroup) e).name != null;
    short c = e.color == BYBLOCK || block ? color : e.color;
    DxfLAYER l = e.layer == null || "0".equals(e.layer.name) || block ? layer : e.layer;
    LineStyle s = e.lineStyle == null || block ? style : e.lineStyle;
    Object key = cache.key(e, world, c, l, s);
    ConvertedElement done = cache.get(key);
    if (done != null)
      return done;
    ConvertedElement r = e.copy();
    r.color = c;
    r.layer = l;
    r.lineStyle = s;
    if (r instanceof ShapeGroup) {
      ShapeGroup g = (ShapeGroup) r;
      g.transform = null;
      for (int i = 0; i < g.children.size(); i++)
        g.children.set(i, resolve(g.children.get(i), world, c, l, s, cache));
    } else
      r.setTransform(world);
    cache.put(key, r);
    return r;
  }
}

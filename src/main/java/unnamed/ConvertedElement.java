package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * A node of the spatial (3D) tree that the spatial converter builds: a geometry with its own
 * transform (to its parent's coordinates; null = identity), colour index (0 = BYBLOCK, 256 =
 * BYLAYER), layer, line style and line weight.
 */
public abstract class ConvertedElement implements Cloneable {

  public static final short BYBLOCK = 0, BYLAYER = 256;

  protected Transform3D transform;
  /** Unstyled elements (parts of an entity, inner groups) take their parent's colour, as BYBLOCK. */
  protected short color = BYBLOCK;
  protected DxfLAYER layer;
  protected LineStyle lineStyle;
  protected int weight;

  public void setTransform(Transform3D t) {
    transform = t == null || t.isIdentity() ? null : t;
  }

  public Transform3D getTransform() {
    return transform == null ? Transform3D.IDENTITY : transform;
  }

  /** Applies t after the element's own transform. */
  public void applyTransform(Transform3D t) {
    setTransform(transform == null ? t : t.multiply(transform));
  }

  public void setColor(short color) {
    this.color = color;
  }

  public short getColor() {
    return color;
  }

  public void setLayer(DxfLAYER layer) {
    this.layer = layer;
  }

  public DxfLAYER getLayer() {
    return layer;
  }

  public void setLineStyle(LineStyle style) {
    lineStyle = style;
  }

  public LineStyle getLineStyle() {
    return lineStyle;
  }

  public void setWeight(int weight) {
    this.weight = weight;
  }

  public int getWeight() {
    return weight;
  }

  /** Sends the geometry, through the own transform and then t, to the point sink. */
  public final void draw(PointSink g, Transform3D t) {
    emit(g, transform == null ? t : t.multiply(transform));
  }

  /**
   * Sends the geometry of the parts that the target shows to the sink. A part on no layer of its
   * own (or on layer "0") is on the given layer, a "by block" part has the given colour, a "by
   * layer" part its layer's; a sink that draws is told each part's colour first.
   */
  public void evaluate(DrawTarget target, PointSink g, DxfLAYER layer, short color) {
    DxfLAYER own = resolveLayer(layer);
    if (!target.isVisible(own)) return;
    TransformedSink.setColor(g, target.getColor(resolveColor(color, own), own));
    draw(g, Transform3D.IDENTITY);
  }

  protected final DxfLAYER resolveLayer(DxfLAYER inherited) {
    return layer == null || inherited != null && "0".equals(layer.name) ? inherited : layer;
  }

  protected final short resolveColor(short inherited, DxfLAYER own) {
    short c = color == BYBLOCK ? inherited : color;
    return c == BYLAYER && own != null ? (short) Math.abs(own.getColorIndex()) : c;
  }

  /** Sends the geometry in the element's coordinates through t. */
  protected abstract void emit(PointSink g, Transform3D t);

  /** The world bounds of the element (its own transform included). */
  public BoundsAccumulator getBounds() {
    BoundsAccumulator b = new BoundsAccumulator();
    draw(b, Transform3D.IDENTITY);
    return b;
  }

  /**
   * The element extruded by thickness along dir (both in the element's coordinates): a group of
   * the element, its copy moved by dir × thickness and the edges between their points.
   */
  public ConvertedElement extruded(double thickness, Direction3D dir) {
    Direction3D d = new Direction3D(dir);
    d.scale(thickness);
    ShapeGroup g = new ShapeGroup(3);
    g.setTransform(transform);
    g.copyStyle(this);
    ConvertedElement base = copy(), top = copy();
    base.transform = null;
    top.setTransform(TransformFactory.translation(d));
    g.add(base);
    g.add(top);
    ShapeGroup edges = new ShapeGroup(1);
    base.emit(new PointSink() {
      public void addPoint(Vector3D p) { lineTo(p); }
      public void lineTo(Vector3D p) {
        ShapeLoop edge = new ShapeLoop(2, false);
        edge.addVertex(p);
        edge.addVertex(new Vector3D(p.x + d.x, p.y + d.y, p.z + d.z));
        edges.add(edge);
      }
    }, Transform3D.IDENTITY);
    g.add(edges);
    return g;
  }

  /** A shallow copy (groups copy their child list, not the children). */
  protected ConvertedElement copy() {
    try {
      return (ConvertedElement) clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  void copyStyle(ConvertedElement e) {
    color = e.color;
    layer = e.layer;
    lineStyle = e.lineStyle;
    weight = e.weight;
  }
}

package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Collection;

/**
 * Class that allows to draw DXF source entities. It is also a preset of the view showing them:
 * the whole drawing.
 *
 */
public final class EntityDrawer extends CachedSwatch {

  // The drawing we will draw
  private final RendererBase drawing;

  // Target used to collect the bounds
  private final BoundsAccumulator collector;

  // The saved item count
  private final int count;

  // The reduction options: the model transformation mapped before the view's, may be null
  private final ReduceMapper reduceOptions;

  /**
   * Constructs a EntityDrawer for the given drawing,
   * collecting its bounds and number of items.
   */
  public EntityDrawer (RendererBase drawing, DrawTarget drawMode, ReduceMapper reduceOptions) {
    this.drawing = drawing;
    // Bounds are collected once in this constructor; getRecorder returns this collector.
    this.collector = new BoundsAccumulator();

    // Collect the items and set their number
    this.count = drawing.getRenderer().paintCount (drawMode, collector, modelTransform (reduceOptions), null, true);
    // May be null; the reduce paths then map nothing.
    this.reduceOptions = reduceOptions;
  }

  // The model transformation of the reduce options (the identity for none)
  private static Transform2D modelTransform (ReduceMapper reduceOptions) {
    return reduceOptions != null ? reduceOptions.getTransform() : Transform2D.IDENTITY;
  }

  /**
   * Draw the DXF drawing. This might render the drawing with reductions.
   */
  private void drawTo (DrawTarget target, EntityPainter sink, Transform2D viewTransform, ProgressShower progress) {

  	// Reductions depend on the view transform passed
  	MappedPainter wrapper = new MappedPainter (sink, getReduceOptions (viewTransform));

    // Ask the target to render onto the sink
   	drawing.getRenderer().drawWithProgress (target, wrapper, Transform2D.IDENTITY, null, (short) 7, progress);
  }

  /**
   * Draws the drawing onto the given drawable.
   */
  public final void draw (DrawTarget target, Drawable drawable, Transform2D viewTransform, ProgressShower progress) {
    // The drawable is wrapped as the sink for drawTo.
    drawTo (target, new DrawablePainter (drawable), viewTransform, progress);
  }

  /**
   * Draws the drawing onto the given graphics.
   * Returns the number of drawn items.
   */
  public final int drawToGraphics (DrawTarget target, Graphics2D sink, Transform2D viewTransform, boolean countItems, ProgressShower progress) {
    // The wrapper gets the sink's current clip, which is null when none is set.
    ClipPainter wrapper = new ClipPainter (sink, sink.getClipBounds(), countItems);

    // Render our object onto the wrapper (which forwards to the real sink)
    drawTo (target, wrapper, viewTransform, progress);
	  // Number the wrapper counted during drawTo.
	  return wrapper.drawnCount;
  }

  /**
   * Returns the reduce options mapped for the given view transform,
   * or the view transform alone if there are none
   */
  ReduceMapper getReduceOptions (Transform2D viewTransform) {
    // Mapped fresh for each transform.
    if (reduceOptions != null) {
    	return new ReduceMapper (viewTransform).map (reduceOptions);
    }
    else {
      return new ReduceMapper (viewTransform);
    }
  }

  /**
   * Draws the drawing onto the given graphics, optionally reduced by the given factor.
   * Returns the number of drawn items multiplied by the reduce factor.
   */
  public final int drawReduced (DrawTarget target, Graphics2D sink, Transform2D viewTransform, int reduceFactor, boolean full) {
	  ClipPainter wrapper = new ClipPainter (sink, sink.getClipBounds(), false);

    if (full) {
      // In full mode a factor of 0 becomes 1 and a negative one throws. The factor moves to the
      // wrapper and 0 goes to the renderer, e.g. 150 counted items at factor 4 return 600.
      int factor = (reduceFactor != 0 ? reduceFactor : 1);
      if (factor <= 0) {
      	throw new IllegalArgumentException ("reduceFactor has to be greater than 0!");
      }
      wrapper.skipInterval = factor;
      reduceFactor = 0;
    }

    // Perform the rendering: a reduce factor left for the renderer draws only that many items (0: all)
    drawing.getRenderer().drawRange (target, new MappedPainter (wrapper, getReduceOptions (viewTransform)), Transform2D.IDENTITY, null, (short) 7, 0, reduceFactor != 0 ? reduceFactor : Integer.MAX_VALUE);

    // Return the reduced count
    return wrapper.drawnCount * wrapper.skipInterval;
  }

  /**
   * Returns the bounds collected for the items drawn by this drawer
   */
  public final BoundingBox getRecorder() {
    // Returns the collector filled in the constructor.
    return collector;
  }

  /**
   * Renders the drawing onto the given target for the given canvas.
   */
  public final void renderTo (PointSink target, Transform2D viewTransform, DrawingCanvas canvas) {
    drawing.getRenderer().paintCount (canvas, target, getReduceOptions (viewTransform).getTransform(), null, true);
  }

  // Returns the number of entities
  public final int getCount() {
    // Read once in the constructor; later changes to the drawing are not reflected.
    return count;
  }

  // The DXF layers that we want to draw on
  public final DxfLAYER[] getLayers() {
    return drawing.getLayers();
  }

  // Method pickAt. Checks entire drawing.
  public final DrawResult pickAt (Rectangle2D bounds, RenderContext host, Transform2D viewTransform) {
  	HitItem g;

  	// If there's a pick, wrap it in a result
  	if (drawing != null && (g = drawing.getRenderer().pick (new ItemFinder (bounds, viewTransform), host, modelTransform (reduceOptions), null, (short) 7)) != null) {
  		// A hit yields a one-item result of the drawing's document; no hit returns null.
  		return new DrawResult (drawing.getDocument(), AppParameters.toList (new DrawItem[] {g}));
  	}
  	return null;
  }

  // The name of the drawing
  public final String getName() {
    return drawing.getName();
  }

  public final boolean isReady() {
    return true;
  }

  public final PatternData getPaintData() {
    return PatternData.MODEL;
  }

  // The drawing fitted into a picture, in the palette for the background's brightness
  protected final BufferedImage renderSwatch (int w, int h, Color bg) {
    BufferedImage image = AppParameters.createBuffer (w, h);
    Graphics2D g = image.createGraphics();
    g.setColor (bg);
    g.fillRect (0, 0, w, h);
    g.setClip (0, 0, w, h);
    if (collector.isValid()) {
      drawToGraphics (new PaletteTarget (AppParameters.luminance (bg) > 0.5f), g, DrawingContent.fit (collector, w, h, true), false, null);
    }
    g.dispose();
    return image;
  }

  /**
   * Collects all entities that this component contains
   */
  public final void collect(Collection items) {
    // Items are added to the given collection.
    drawing.getRenderer().collect(modelTransform (reduceOptions), items);
  }
}

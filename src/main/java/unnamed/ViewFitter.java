package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Collection;

/**
 * Handler that changes the view to match the requirements
 */
final class ViewFitter implements FitHandler {

  /** the view to fit */
  private final ViewController view;

  /** my owner */
  private ZoomState owner;

  /**
   * Creates a handler to fit the view to the target
   * @param owner Owner state
   * @param view the viewer
   */
  ViewFitter(ZoomState owner, ViewController view) {
    this.owner = owner;
    this.view = view;
  }

  /**
   * Aligns the view
   * @param target the target to fit to
   */
  public final void apply(FitRequest target) {
    // The request's target must be a FitTarget, or the cast throws.
    FitTarget t = (FitTarget)target.target;
    // scene for view measurement
    Scene scene = view.getScene(SceneMode.DEFAULT);
    // After a possible rotation the scene is fetched again, so the measurement uses the new
    // orientation.
    if (view.isProjectionReady()) {
      // apply rotation before fitting
      Quaternion rotation = t.getRotation();
      if (!rotation.equals(view.getRotation())) {
        // Orientation passt noch nicht, zuerst drehen
        view.setRotation(rotation);
      }
      // scene reinitialisieren
      scene = view.getScene(SceneMode.DEFAULT);
    }
    scene.setDirty(true);
    BoundingBox box = t.measure(scene, target.area);
    // new ratios
    Dimension dm = view.getViewSize();
    Vector3D min = box.getMin();
    Vector3D max = box.getMax();
    Direction3D sum = max.sumAsVector(min);
    // Early exit when the box lies fully inside the view and both sums exceed the threshold; only
    // the owner is marked dirty.
    if (min.x >= 0 && max.x < dm.width && min.y >= 0 && max.y < dm.height
      && Math.min(sum.x, sum.y) > owner.threshold) {
      // target already fully visible and large enough:
      // in diesem Fall müssen wir nicht mehr weiterrechnen
      owner.setDirty();
      return;
    }
    owner.setDirty();
    // center of the target
    Vector3D center = box.getCenter();
    // Flag für weitere Verarbeitung
    boolean zoom =
        Math.min(sum.x, sum.y) <= owner.threshold
      || sum.x > dm.width
      || sum.y > dm.height;
    // Centres the target by moving half the view size minus the rounded centre. Example: width 800
    // and centre x 300 give a move of 100. The last argument is true only when no zoom follows.
    view.moveBy(
      dm.width / 2 - (int) Math.round(center.x)
      , dm.height / 2 - (int) Math.round(center.y)
      , !zoom);
    // now zoom
    if (zoom) {
      // The ratio of sum to threshold is taken per axis. The larger ratio is the default, and the
      // smaller one is used when both sums are non-zero. Example: sums 200 and 100 with threshold
      // 50 give 4 and 2, so the zoom is 1/2.
      double factorX = sum.x / owner.threshold;
      double factorY = sum.y / owner.threshold;
      double factor = Math.max(factorX, factorY);
      if (sum.x != 0 && sum.y != 0) {
        factor = Math.min(factorX, factorY);
      }
      // Zooms about the view centre, where the target was just moved.
      view.zoomAt(1 / factor, new Point(dm.width / 2, dm.height / 2), true);
    }
  }

  /**
   * Draws the targets
   * @param drawable Drawable instance for painting
   * @param list list of things to arrange
   * @param selection index of selected component
   */
  public final void applyTo(
    Drawable drawable,
    Collection list,
    int selection) {
    Scene scene = view.getScene(new DrawableScene(drawable));
    int index = 0;
    // Elements must be FitRequest instances. The selection index counts in the collection's
    // iteration order.
    for (FitRequest t : (Collection<FitRequest>) list) {
      FitTarget target = (FitTarget)t.target;
      target.applyTo(scene, t.area,
                     index == selection ? owner.selectedFill : owner.fill,
                     index == selection ? owner.selectedStroke : owner.stroke);
      index++;
    }
  }

  /**
   * Measures a single target instance
   * @param u a single target instance
   * @return the measurings
   */
  public final BoundingBox measure(FitRequest u) {
    FitTarget t = (FitTarget)u.target;
    Scene scene = view.getScene(SceneMode.DEFAULT);
    return t.measure(scene, u.area);
  }

  /**
   * Returns the owner
   * @return the fitter's host
   */
  public final ViewHost getHost() {
    return view;
  }
}

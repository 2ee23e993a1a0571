package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps the elements resolved by ShapeGroup.resolve, so that equal resolutions are shared. */
public final class ResolveCache {

  private final Map<List<Object>, ConvertedElement> resolved = new HashMap<>();

  public ResolveCache() {
  }

  /** The key of an element resolved with the given world transform and inherited style. */
  Object key(ConvertedElement e, Transform3D t, short color, DxfLAYER layer, LineStyle style) {
    double[] m = {t.getM00(), t.getM01(), t.getM02(), t.getM03(), t.getM10(), t.getM11(), t.getM12(), t.getM13(),
                  t.getM20(), t.getM21(), t.getM22(), t.getM23()};
    return Arrays.asList(new IdentityKey(e), Arrays.toString(m), color, new IdentityKey(layer), new IdentityKey(style));
  }

  ConvertedElement get(Object key) {
    return resolved.get(key);
  }

  @SuppressWarnings("unchecked")
  void put(Object key, ConvertedElement e) {
    resolved.put((List<Object>) key, e);
  }

  /** Compares by identity. */
  private static final class IdentityKey {
    private final Object o;

    IdentityKey(Object o) {
      this.o = o;
    }

    @Override
    public boolean equals(Object x) {
      return x instanceof IdentityKey && ((IdentityKey) x).o == o;
    }

    @Override
    public int hashCode() {
      return System.identityHashCode(o);
    }
  }
}

package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * The state of a 3D view (zoom, position, centre, rotation), written to and read from a stream:
 * a loaded state is shown at once, and again when the view makes its controller anew.
 */
public final class ViewInfo {

  private final ColoredView view;
  private Object state;

  ViewInfo(ColoredView view) {
    this.view = view;
  }

  /** The state loaded last, or <code>null</code>. */
  public Object getState() {
    return state;
  }

  /** Writes the view's current state. */
  public void save(OutputStream out) throws IOException {
    ObjectOutputStream o = new ObjectOutputStream(out);
    o.writeObject(controller().getState());
    o.flush();
  }

  /** Reads a state written by {@link #save} and shows it. */
  public void load(InputStream in) throws IOException {
    try {
      state = new ObjectInputStream(in).readObject();
    } catch (ClassNotFoundException e) {
      throw new IOException(e);
    }
    controller().setState(state);
  }

  private ViewOwner controller() {
    return (ViewOwner) ((AbstractView) view).getOrCreateController();
  }
}

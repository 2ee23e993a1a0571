package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A polyline in 3D space.
 */
public class Path3D
{
    public final List<Vector3D> points = new ArrayList<Vector3D>();
    public boolean closed;
}

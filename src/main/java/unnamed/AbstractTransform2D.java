/*
 * Computes every Transform2D operation from the six affine values that a subclass returns through
 * its getters. Point and vertex mapping, composition, inversion and conversion to an AWT
 * AffineTransform all read those values and apply the same formulas. The results of concatenate
 * and invert are new immutable Matrix instances, so the transformation they were built from is
 * never changed.
 */
package unnamed;

import java.awt.geom.AffineTransform;

/**
 * Base of the 2D transformations: everything of {@link Transform2D} built from the six matrix
 * values (x' = scaleX x + shearX y + translateX, y' = shearY x + scaleY y + translateY).
 */
public abstract class AbstractTransform2D implements Transform2D
{
    public Vector2D transformPoint(Vector2D src)
    {
        Vector2D b = new Vector2D(src);
        transformPointInPlace(b);
        return b;
    }

    public void transformPointInPlace(Vector2D p)
    {
        // x goes into a local first because the y formula still needs the old p.x; assigning p.x
        // first would feed the new x into y.
        double x = getScaleX() * p.x + getShearX() * p.y + getTranslateX();
        p.y = getShearY() * p.x + getScaleY() * p.y + getTranslateY();
        p.x = x;
    }

    public DxfPoint2D transformVertex(DxfPoint2D src)
    {
        DxfPoint2D p = new DxfPoint2D(src);
        transformVertexInPlace(p);
        return p;
    }

    public void transformVertexInPlace(DxfPoint2D p)
    {
        double x = getScaleX() * p.x + getShearX() * p.y + getTranslateX();
        p.y = getShearY() * p.x + getScaleY() * p.y + getTranslateY();
        p.x = x;
    }

    public Shape2D transformShape(Shape2D shape)
    {
        // The shape is transformed through AWT using the same six values, so a shape and its
        // points land on the same coordinates.
        return new Shape2D(toAffineTransform().createTransformedShape(shape.path));
    }

    /**
     * Returns this transformation applied after the given one.
     */
    public Transform2D concatenate(Transform2D t)
    {
        if (t == null)
            return this;
        // The product this × t means t acts first. Example: t translates by (1,0) and this scales
        // by 2, so the result has scaleX 2 and translateX 2·1 + 0 = 2.
        return new Matrix(getScaleX() * t.getScaleX() + getShearX() * t.getShearY(),
              getShearY() * t.getScaleX() + getScaleY() * t.getShearY(),
              getScaleX() * t.getShearX() + getShearX() * t.getScaleY(),
              getShearY() * t.getShearX() + getScaleY() * t.getScaleY(),
              getScaleX() * t.getTranslateX() + getShearX() * t.getTranslateY() + getTranslateX(),
              getShearY() * t.getTranslateX() + getScaleY() * t.getTranslateY() + getTranslateY());
    }

    public double getDeterminant()
    {
        return getScaleX() * getScaleY() - getShearX() * getShearY();
    }

    /**
     * @throws IllegalStateException for a singular transformation
     */
    public Transform2D invert()
    {
        double det = getDeterminant();
        if (det == 0)
            throw new IllegalStateException("singular transformation");
        // The linear part is the 2×2 inverse, listed in Matrix argument order (scaleX, shearY,
        // shearX, scaleY). The new translation is the old one mapped through that inverse and
        // negated. Example: scaleX 2, scaleY 1, translateX 4 give det 2, a = 0.5 and new
        // translateX −2.
        double a = getScaleY() / det, b = -getShearY() / det, c = -getShearX() / det, d = getScaleX() / det;
        return new Matrix(a, b, c, d, -(a * getTranslateX() + c * getTranslateY()), -(b * getTranslateX() + d * getTranslateY()));
    }

    public boolean isFlipped()
    {
        // A negative determinant means the transformation mirrors, turning counter-clockwise into
        // clockwise.
        return getDeterminant() < 0;
    }

    public void transformVerticesToInts(DxfPoint2D[] src, int[] dstX, int[] dstY, int cnt)
    {
        for (int i = 0; i < cnt; i++)
        {
            // The int cast truncates toward zero, so both 0.7 and −0.7 become 0.
            dstX[i] = (int) (getScaleX() * src[i].x + getShearX() * src[i].y + getTranslateX());
            dstY[i] = (int) (getShearY() * src[i].x + getScaleY() * src[i].y + getTranslateY());
        }
    }

    public AffineTransform toAffineTransform()
    {
        // AffineTransform takes its values column by column (m00, m10, m01, m11, m02, m12), so
        // shearY comes before shearX.
        return new AffineTransform(getScaleX(), getShearY(), getShearX(), getScaleY(), getTranslateX(), getTranslateY());
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof Transform2D))
            return false;
        Transform2D t = (Transform2D) o;
        // Two transformations are equal when all six values match exactly under ==, whichever
        // Transform2D implementations they are.
        return t.getScaleX() == getScaleX() && t.getShearY() == getShearY() && t.getShearX() == getShearX()
              && t.getScaleY() == getScaleY() && t.getTranslateX() == getTranslateX() && t.getTranslateY() == getTranslateY();
    }

    public int hashCode()
    {
        return java.util.Arrays.hashCode(new double[]{getScaleX(), getShearY(), getShearX(), getScaleY(), getTranslateX(), getTranslateY()});
    }

    /**
     * A transformation given by its six values.
     */
    private static final class Matrix extends AbstractTransform2D
    {
        /**
         * The fields keep the AffineTransform order used by the constructor and by
         * toAffineTransform.
         */
        private final double sx, shy, shx, sy, tx, ty;

        Matrix(double sx, double shy, double shx, double sy, double tx, double ty)
        {
            this.sx = sx;
            this.shy = shy;
            this.shx = shx;
            this.sy = sy;
            this.tx = tx;
            this.ty = ty;
        }

        public double getScaleX() { return sx; }
        public double getShearY() { return shy; }
        public double getShearX() { return shx; }
        public double getScaleY() { return sy; }
        public double getTranslateX() { return tx; }
        public double getTranslateY() { return ty; }

        public boolean isIdentity()
        {
            return sx == 1 && shy == 0 && shx == 0 && sy == 1 && tx == 0 && ty == 0;
        }
    }
}

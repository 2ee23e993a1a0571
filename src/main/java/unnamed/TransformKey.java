/*
 * Copies the six values a transformation reports, once and only in the constructor, and answers
 * every getter from those copies, so the key keeps the values it was built with.
 */
package unnamed;

/**
 * A copy of a transformation's six values, compared by value, as a key part.
 */
final class TransformKey extends AbstractTransform2D {
    private final double sx, shy, shx, sy, tx, ty;

    TransformKey(final Transform2D t) {
        sx = t.getScaleX();
        shy = t.getShearY();
        shx = t.getShearX();
        sy = t.getScaleY();
        tx = t.getTranslateX();
        ty = t.getTranslateY();
    }

    public double getScaleX() { return sx; }
    public double getShearY() { return shy; }
    public double getShearX() { return shx; }
    public double getScaleY() { return sy; }
    public double getTranslateX() { return tx; }
    public double getTranslateY() { return ty; }

    public boolean isIdentity() {
        // Exact comparison, so a value a rounding step left slightly off 1 or 0 makes the key
        // non-identity.
        return sx == 1 && sy == 1 && shx == 0 && shy == 0 && tx == 0 && ty == 0;
    }
}

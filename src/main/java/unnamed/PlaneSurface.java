package unnamed;

/**
 * <code>plane-surface</code>.
 */
final class PlaneSurface extends Surface {
}

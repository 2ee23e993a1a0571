package unnamed;

/**
 * <code>cone-surface</code>.
 */
final class ConeSurface extends Surface {
}

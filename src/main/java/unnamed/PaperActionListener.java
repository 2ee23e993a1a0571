package unnamed;

/**
 * Hands the finished view of a GUI description to a paper overlay, which then draws over it.
 */
final class PaperActionListener implements ModelViewListener {
  private final PaperSizeAction action;

  PaperActionListener(PaperSizeAction action) {
    this.action = action;
  }

  public void handle(ColoredView view) {
    action.setHost(view.getDrawing());
  }
}

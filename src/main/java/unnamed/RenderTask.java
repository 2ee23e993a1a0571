/*
 * Paints the options' painter onto a PrintRenderer sized to the exporter, reporting progress
 * through the owner's context.
 */
package unnamed;

final class RenderTask extends BackgroundWorker {
  private ExportOptions settings;
  private Exporter writer;
  private AbstractExportAction owner;

  RenderTask(AbstractExportAction owner, ExportOptions settings, Exporter writer) {
    super();
    this.owner = owner;
    this.settings = settings;
    this.writer = writer;
  }

  @Override
  protected final void doWork() {
    // The renderer spans 0,0 to the writer's size, matching the paint area passed next.
    settings.painter.paint(new PrintRenderer(writer, 0.0, 0.0, 
      writer.getWidth(), writer.getHeight()), 
      writer.getWidth(), writer.getHeight(), settings.monochrome, 0, owner.context.getProgressShower());
  }
}

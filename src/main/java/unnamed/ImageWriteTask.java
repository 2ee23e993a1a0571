/*
 * Writes one BufferedImage through the given ImageWriter as a background task; the owner component
 * is taken but not kept.
 */
package unnamed;

import java.awt.Component;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageWriter;

public final class ImageWriteTask extends BackgroundWorker {
  private ImageWriter writer;
  private BufferedImage image;

  public ImageWriteTask(Component owner, ImageWriter writer, BufferedImage image) {
    super();
    this.writer = writer;
    this.image = image;
  }

  @Override
  protected final void doWork() throws IOException {
    // The writer needs its output set beforehand, or ImageIO throws IllegalStateException.
    writer.write(image);
  }

}

/*
 * Stand-in for the simple framework (not the framework itself): an image loaded from the
 * classpath.
 */
package simple.video;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;

public class Image {
    private final BufferedImage img;

    public Image(String path) {
        try {
            img = ImageIO.read(Image.class.getResource(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getWidth() {
        return img.getWidth();
    }

    public int getHeight() {
        return img.getHeight();
    }

    public void drawAtPoint(Graphics g, int x, int y) {
        g.g.drawImage(img, x, y, null);
    }

    /** Draws the w x h part at (sx, sy) of the image with its top-left corner at (x, y). */
    public void drawRegion(Graphics g, int sx, int sy, int w, int h, int x, int y) {
        g.g.drawImage(img, x, y, x + w, y + h, sx, sy, sx + w, sy + h, null);
    }
}

/*
 * Stand-in for the simple framework (not the framework itself): drawing on a java.awt Graphics2D
 * of the screen's size.
 */
package simple.video;

import java.awt.Color;
import java.awt.Graphics2D;

public class Graphics {
    final Graphics2D g;
    private final int width, height;

    public Graphics(Graphics2D g, int width, int height) {
        this.g = g;
        this.width = width;
        this.height = height;
    }

    /** The colour as 0xRRGGBB; a higher byte is ignored. */
    public void setColor(int rgb) {
        g.setColor(new Color(rgb));
    }

    public void fillRect(int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    public void drawRect(int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public void drawArc(int x, int y, int w, int h, int start, int arc) {
        g.drawArc(x, y, w, h, start, arc);
    }

    public void fillPoly(int[] xs, int[] ys) {
        g.fillPolygon(xs, ys, xs.length);
    }

    public void setClipRegion(int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

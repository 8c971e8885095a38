/*
 * Stand-in for the simple framework (not the framework itself): an image of equal frames side
 * by side, painted one frame at a time.
 */
package simple.video;

public class Sprite {
    private final Image img;
    private final int frameWidth;
    private int frame, x, y;

    public Sprite(Image img, int frames) {
        this.img = img;
        frameWidth = img.getWidth() / frames;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void paint(Graphics g) {
        img.drawRegion(g, frame * frameWidth, 0, frameWidth, img.getHeight(), x, y);
    }

    public int getWidth() {
        return frameWidth;
    }

    public int getHeight() {
        return img.getHeight();
    }
}

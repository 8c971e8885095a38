package sk.minotra.spf;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import org.junit.Before;
import simple.video.Graphics;

/** Starts the program headless, with its profile in a new folder, and plays it as a user would. */
public abstract class GameTestBase {
    static MyApplication app;
    static long tick;

    @Before
    public void start() throws IOException {
        System.setProperty("spf.dir", Files.createTempDirectory("spf").toString());
        Globals.iSelectedLang = 0;
        app = new MyApplication();
    }

    static void tick(int n) {
        for (int i = 0; i < n; i++) {
            app.update(tick++);
        }
    }

    static void tap(int x, int y) {
        app.pointerPressed(x, y);
        tick(1);
        app.pointerReleased(x, y);
        tick(1);
    }

    static BufferedImage paint() {
        BufferedImage img = new BufferedImage(Resources.WIDTH, Resources.HEIGHT, BufferedImage.TYPE_INT_RGB);
        app.paint(new Graphics(img.createGraphics(), Resources.WIDTH, Resources.HEIGHT));
        return img;
    }

    static void tapLeftButton() {
        tap(5, Resources.HEIGHT - 5);
    }

    static void tapRightButton() {
        tap(Resources.WIDTH - 5, Resources.HEIGHT - 5);
    }

    /** Taps the menu item of that text. */
    static void tapItem(String text) {
        ScreenMenu menu = (ScreenMenu) MyApplication.pActiveScreen;
        int i = java.util.Arrays.asList(menu.saItems).indexOf(text);
        tap(Resources.WIDTH >> 1, Resources.getWindowPaintY() + 8 + i * ScreenMenu.ITEM_H + 4);
    }

    /** Holds the action button for n ticks. */
    static void holdAction(int n) {
        app.pointerPressed(Resources.WIDTH - 5, Resources.HEIGHT - 5);
        tick(n);
        app.pointerReleased(Resources.WIDTH - 5, Resources.HEIGHT - 5);
        tick(1);
    }

    /**
     * Puts a finger on the joystick and drags it toward (x, y) from the player until he stands
     * within tol of it on both axes, or turns him there when he cannot move; at most n ticks.
     */
    static void steer(FootbalPlayer p, int x, int y, int tol, int n) {
        int cx = Resources.iJoyW >> 1, cy = Resources.HEIGHT - (Resources.iJoyH >> 1);
        app.pointerPressed(cx, cy);
        for (int i = 0; i < n && (Math.abs(p.getPosX() - x) >= tol || Math.abs(p.getPosY() - y) >= tol); i++) {
            double d = Math.hypot(x - p.getPosX(), y - p.getPosY());
            app.pointerDragged(cx + (int) Math.round((x - p.getPosX()) * 60 / d), cy + (int) Math.round((y - p.getPosY()) * 60 / d));
            tick(1);
        }
        app.pointerReleased(cx, cy);
        tick(1);
    }
}

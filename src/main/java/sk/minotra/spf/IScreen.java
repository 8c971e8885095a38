package sk.minotra.spf;

import simple.input.Key;
import simple.video.Graphics;

/**
 * A screen of the game. MyApplication hands every tick, paint and input event to the active one.
 */
public interface IScreen {
    void update(long lTick);

    void paintScreen(Graphics g);

    void keyPressed(Key pKey);

    void keyReleased(Key pKey);

    void pointerPressed(int x, int y);

    void pointerDragged(int x, int y);

    void pointerReleased(int x, int y);

    void onPause();

    void onResume();

    void sizeChanged();
}

/*
 * Starts the game and routes its events. The constructor loads a saved profile if there is one,
 * then the texts of the selected language, the font setup and the art, and builds the cup and the
 * menu, which becomes the active screen. After that, each tick, paint, key and pointer event is
 * handed on unchanged to pActiveScreen, so changing screens means assigning that field. The static
 * fields hold the objects other classes reach through this class.
 */
package sk.minotra.spf;

import simple.core.Application;
import simple.input.Key;
import simple.video.Graphics;

/**
 * The start: loads the profile, the texts of its language and the art, then shows the menu. Every
 * tick, paint and input event goes to the active screen.
 */
public class MyApplication extends Application {
    static MyApplication instance;
    static TextResource resTxt;
    static Controls cntrl = new Controls();
    static Cup cup;
    static ScreenMenu pScrMenu;
    static IScreen pActiveScreen;
    static ScreenGame pScrGame;
    static ScreenTutorial pScrTutorial;

    public static void main(String[] args) {
        new MyApplication().run();
    }

    public MyApplication() {
        instance = this;
        // Only a saved profile changes Globals before the language is taken from iSelectedLang.
        if (Globals.existSave()) {
            Globals.load();
        }
        Globals.strLang = Globals.strLanguage[Globals.iSelectedLang];
        resTxt = new TextResource(Globals.strLang);
        FontDef.setByRes(Resources.WIDTH, Resources.HEIGHT);
        // Every image and size field in Resources is null or zero until this runs.
        Resources.load();
        Globals.prepareOptionTexts();
        cup = new Cup();
        pScrMenu = new ScreenMenu();
        pActiveScreen = pScrMenu;
    }

    static MyApplication getInstance() {
        return instance;
    }

    void repaintScreen() {
        repaint();
    }

    public void update(long tick) {
        pActiveScreen.update(tick);
    }

    public void paint(Graphics g) {
        pActiveScreen.paintScreen(g);
    }

    public void keyPressed(Key key) {
        pActiveScreen.keyPressed(key);
    }

    public void keyReleased(Key key) {
        pActiveScreen.keyReleased(key);
    }

    public void pointerPressed(int x, int y) {
        pActiveScreen.pointerPressed(x, y);
    }

    public void pointerDragged(int x, int y) {
        pActiveScreen.pointerDragged(x, y);
    }

    public void pointerReleased(int x, int y) {
        pActiveScreen.pointerReleased(x, y);
    }
}

package sk.minotra.spf;

import java.util.ArrayList;
import java.util.List;
import simple.core.Application;
import simple.video.Graphics;
import simple.video.Image;
import simple.video.Sprite;

/**
 * The art, the sizes read from it, and the parts drawn the same way on every screen: the window,
 * wrapped text, the soft buttons and the joystick. Images lie in img/ among the resources; a
 * sprite's frames stand side by side.
 */
public class Resources {
    public static final int WIDTH = Application.getSingleton().getDevice().getScreen().getWidth();
    public static final int HEIGHT = Application.getSingleton().getDevice().getScreen().getHeight();
    public static final int STATUS_BAR_H = 40;
    public static final int TUTORIAL_SECTOR_H = 60;

    static Image pImgFont, pImgGrass, pImgGraffity1, pImgGraffity2, pImgGraffity3, pImgGraffity4, pImgAd1, pImgAd12,
            pImgArrow, pImgBricks, pImgDot, pImgFootball, pImgMap, pImgPause, pImgShadowBall, pImgStdFlag, pImgTable,
            pImgJoystick, pImgKuzel;
    static Sprite pSprCentreCircle, pSprCorner, pSprCross, pSprDots, pSprGoal, pSprGoalUp, pSprGoalUpBottom,
            pSprMapPt, pSprMenuArrSmall, pSprSelector, pSprVerticalAd, pSprButtons, pSprAction;
    /** The players' frames: 8 headings of 2 steps, one sprite for each team side. */
    static Sprite[] pSprPlayer;
    static int pSprPlayerW, pSprPlayerH;
    /** Per kind of player: width and height. */
    static int[][] playerAttributes;

    static int iAdH, iAdW, iAddPosY, iArrowW, iBallDiffY, iBallShadowDiffY, iBallW2, iBrickW, iCirclePosX, iCirclePosY,
            iCornerH, iCornerW, iCrossH, iCrossW, iDotW, iGoalBottomW, iGoalH, iGoalUpH, iGoalW, iGraffityH, iGraffityW,
            iGraffity2H, iGraffity2W, iGraffity3H, iGraffity3W, iGraffity4H, iGraffity4W, iGrassH, iGrassW,
            iHeaderDiffY, iHeaderH, iKuzelkaH, iKuzelkaW, iMapH, iMapW, iMenuArrSmallH, iMenuArrSmallW, iNumbX,
            iPauseW, iPauseH, iRightControlH, iRightControlW, iSelectorH, iSelectorW, iShadowBallW, iStartAddX,
            iStdFlagH, iTableH, iTableW, iVertAddCnt, iVerticalAdH, iVerticalAdW, iJoyW, iJoyH;

    private static Image image(String name) {
        return new Image("/img/" + name + ".png");
    }

    private static Sprite sprite(String name, int frames) {
        return new Sprite(image(name), frames);
    }

    /** The art of the menu and the match, loaded once at start. */
    static void load() {
        pImgFont = image("font");
        pImgGrass = image("grass");
        iGrassW = pImgGrass.getWidth();
        iGrassH = pImgGrass.getHeight();
        pImgGraffity1 = image("graffity1");
        iGraffityW = pImgGraffity1.getWidth();
        iGraffityH = pImgGraffity1.getHeight();
        pImgGraffity2 = image("graffity2");
        iGraffity2W = pImgGraffity2.getWidth();
        iGraffity2H = pImgGraffity2.getHeight();
        pImgGraffity3 = image("graffity3");
        iGraffity3W = pImgGraffity3.getWidth();
        iGraffity3H = pImgGraffity3.getHeight();
        pImgGraffity4 = image("graffity4");
        iGraffity4W = pImgGraffity4.getWidth();
        iGraffity4H = pImgGraffity4.getHeight();
        pImgAd1 = image("ad1");
        pImgAd12 = image("ad12");
        iAdW = pImgAd1.getWidth();
        iAdH = pImgAd1.getHeight();
        iNumbX = Pitch.PITCH_W / iAdW;
        iStartAddX = (Pitch.PITCH_W - iNumbX * iAdW) >> 1;
        pImgArrow = image("arrow");
        iArrowW = pImgArrow.getWidth();
        pImgBricks = image("bricks");
        iBrickW = pImgBricks.getWidth();
        pImgDot = image("dot");
        iDotW = pImgDot.getWidth();
        pImgFootball = image("football");
        iBallW2 = pImgFootball.getWidth() >> 1;
        iBallDiffY = (pImgFont.getHeight() - pImgFootball.getHeight()) >> 1;
        pImgShadowBall = image("shadowball");
        iShadowBallW = pImgShadowBall.getWidth();
        iBallShadowDiffY = pImgShadowBall.getHeight() >> 1;
        pImgMap = image("map");
        iMapW = pImgMap.getWidth();
        iMapH = pImgMap.getHeight();
        pImgPause = image("pause");
        iPauseW = pImgPause.getWidth();
        iPauseH = pImgPause.getHeight();
        pImgStdFlag = image("stdflag");
        iStdFlagH = pImgStdFlag.getHeight();
        pImgTable = image("table");
        iTableW = pImgTable.getWidth();
        iTableH = pImgTable.getHeight();
        iHeaderH = iTableH;
        iHeaderDiffY = (iHeaderH - pImgFont.getHeight()) >> 1;
        pImgJoystick = image("joystick");
        iJoyW = pImgJoystick.getWidth();
        iJoyH = pImgJoystick.getHeight();
        pSprAction = sprite("action", 2);
        iRightControlW = pSprAction.getWidth();
        iRightControlH = pSprAction.getHeight();
        pSprButtons = sprite("buttons", 10);
        pSprCentreCircle = sprite("centrecircle", 1);
        iCirclePosX = (Pitch.PITCH_W - pSprCentreCircle.getWidth()) >> 1;
        iCirclePosY = (Pitch.PITCH_H - pSprCentreCircle.getHeight()) >> 1;
        pSprCorner = sprite("corner", 4);
        iCornerW = pSprCorner.getWidth();
        iCornerH = pSprCorner.getHeight();
        pSprDots = sprite("dots", 2);
        pSprMapPt = sprite("mappt", 3);
        pSprGoalUp = sprite("goalup", 3);
        iGoalW = pSprGoalUp.getWidth();
        iGoalUpH = pSprGoalUp.getHeight();
        pSprGoalUpBottom = sprite("goalupbottom", 3);
        pSprGoal = sprite("goal", 3);
        iGoalH = pSprGoal.getHeight();
        iGoalBottomW = pSprGoal.getWidth();
        pSprMenuArrSmall = sprite("menuarrsmall", 4);
        iMenuArrSmallW = pSprMenuArrSmall.getWidth();
        iMenuArrSmallH = pSprMenuArrSmall.getHeight();
        pSprSelector = sprite("selector", 2);
        iSelectorW = pSprSelector.getWidth();
        iSelectorH = pSprSelector.getHeight();
        pSprVerticalAd = sprite("vertad", 2);
        iVerticalAdW = pSprVerticalAd.getWidth();
        iVerticalAdH = pSprVerticalAd.getHeight();
        iVertAddCnt = Pitch.PITCH_H / iVerticalAdH + 1;
        pSprPlayer = new Sprite[]{sprite("player0", 16), sprite("player1", 16)};
        pSprPlayerW = pSprPlayer[0].getWidth();
        pSprPlayerH = pSprPlayer[0].getHeight();
        playerAttributes = new int[][]{{pSprPlayerW, pSprPlayerH}};
    }

    /** The art only the tutorial uses. */
    static void loadTutorial() {
        pImgKuzel = image("kuzel");
        iKuzelkaW = pImgKuzel.getWidth();
        iKuzelkaH = pImgKuzel.getHeight();
        pSprCross = sprite("cross", 2);
        iCrossW = pSprCross.getWidth();
        iCrossH = pSprCross.getHeight();
    }

    static void releaseTutorialRes() {
        pImgKuzel = null;
        pSprCross = null;
    }

    // The window: 11 table tiles wide, centred on the screen, with its header in the first row.
    private static int iWindowH;
    private static String strWindowHeader;

    static void createWindow(int h, String header) {
        iWindowH = h;
        strWindowHeader = header;
    }

    static int getWindowRealY() {
        return (HEIGHT - iWindowH) >> 1;
    }

    static int getWindowPaintY() {
        return getWindowRealY() + iHeaderH;
    }

    /** Where a prepared text starts when it is centred below the header. */
    static int getCenterPosY() {
        return getWindowPaintY() + ((iWindowH - iHeaderH - getTextH()) >> 1);
    }

    static void drawWindow(Graphics g) {
        int x = (WIDTH - iTableW * 11) >> 1, y = getWindowRealY();
        g.setClipRegion(0, 0, WIDTH, HEIGHT);
        for (int row = 0; row < iWindowH / iTableH; row++) {
            for (int col = 0; col < 11; col++) {
                pImgTable.drawAtPoint(g, x + col * iTableW, y + row * iTableH);
            }
        }
        g.setColor(0xffffff);
        g.drawLine(x, y + iHeaderH, x + iTableW * 11, y + iHeaderH);
        if (strWindowHeader != null) {
            Texts.drawTextAtPos(g, (WIDTH - Texts.getTextWidth(strWindowHeader)) >> 1, y + iHeaderDiffY, strWindowHeader);
        }
    }

    // Wrapped text: the lines of the prepared text and the first one in view.
    private static String[] saLines = {};
    private static int iTopLine, iLinesInView;

    /**
     * Wraps the key's text to lines no wider than w; a line break in the text starts a new line.
     * The view is h high less the window's header.
     */
    static void prepareText(String key, int w, int h) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : MyApplication.resTxt.getString(key).split("\n")) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String longer = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && Texts.getTextWidth(longer) > w) {
                    lines.add(line);
                    line = word;
                } else {
                    line = longer;
                }
            }
            lines.add(line);
        }
        saLines = lines.toArray(new String[0]);
        iTopLine = 0;
        iLinesInView = Math.min(saLines.length, (h - iHeaderH) / Texts.getFontHeight());
    }

    static int getTextH() {
        return iLinesInView * Texts.getFontHeight();
    }

    /** Draws the lines in view from y down, each centred on the screen and moved by x. */
    static void drawMultilineText(Graphics g, int x, int y) {
        for (int i = 0; i < iLinesInView; i++) {
            String line = saLines[iTopLine + i];
            Texts.drawTextAtPos(g, x + ((WIDTH - Texts.getTextWidth(line)) >> 1), y + i * Texts.getFontHeight(), line);
        }
    }

    /** The text moves up a line, showing the next one below. */
    static void scrollUp() {
        if (bArrDown()) {
            iTopLine++;
        }
    }

    static void scrollDown() {
        if (bArrUp()) {
            iTopLine--;
        }
    }

    static boolean bArrUp() {
        return iTopLine > 0;
    }

    static boolean bArrDown() {
        return iTopLine + iLinesInView < saLines.length;
    }

    // The soft buttons in the bottom corners; the icon is a frame of the buttons sprite.
    static void paintLeftButton(Graphics g, int icon) {
        paintButton(g, icon, 0);
    }

    static void paintRightButton(Graphics g, int icon) {
        paintButton(g, icon, WIDTH - pSprButtons.getWidth());
    }

    private static void paintButton(Graphics g, int icon, int x) {
        g.setClipRegion(0, 0, WIDTH, HEIGHT);
        pSprButtons.setFrame(icon);
        pSprButtons.setPosition(x, HEIGHT - pSprButtons.getHeight());
        pSprButtons.paint(g);
    }

    static boolean pressedLeftButton(int x, int y) {
        return x < pSprButtons.getWidth() && y >= HEIGHT - pSprButtons.getHeight();
    }

    static boolean pressedRightButton(int x, int y) {
        return x >= WIDTH - pSprButtons.getWidth() && y >= HEIGHT - pSprButtons.getHeight();
    }

    // The joystick in the bottom left: while bJoy, the finger stands iJoyX, iJoyY from its centre.
    static boolean bJoy;
    static int iJoyX, iJoyY;

    static boolean isInDirectionButton(int x, int y) {
        return x < iJoyW && y >= HEIGHT - iJoyH;
    }

    /** A new touch: the knob starts from the centre. */
    static void pressJoystick() {
        iJoyX = 0;
        iJoyY = 0;
    }

    /** The touch fell on the joystick: it points from its centre toward the finger. */
    static void returnAction(int x, int y) {
        bJoy = true;
        joyStickDrag(x, y);
    }

    static void joyStickDrag(int x, int y) {
        if (bJoy) {
            iJoyX = x - (iJoyW >> 1);
            iJoyY = y - (HEIGHT - (iJoyH >> 1));
        }
    }

    static void releaseJoystick() {
        bJoy = false;
    }

    static void releaseControls() {
        releaseJoystick();
        pressJoystick();
    }

    /** The joystick with its knob and the action button, while the controls are on. */
    static void paintJoystick(Graphics g) {
        if (!MyApplication.cntrl.bOn) {
            return;
        }
        g.setClipRegion(0, 0, WIDTH, HEIGHT);
        pImgJoystick.drawAtPoint(g, 0, HEIGHT - iJoyH);
        int r = iJoyW >> 1;
        g.setColor(0xffffff);
        g.drawArc(r + Math.max(-r, Math.min(r, iJoyX)) - 20, HEIGHT - r + Math.max(-r, Math.min(r, iJoyY)) - 20, 40, 40, 0, 360);
        pSprAction.setFrame(MyApplication.cntrl.bKick ? 0 : 1);
        pSprAction.setPosition(WIDTH - iRightControlW, HEIGHT - iRightControlH);
        pSprAction.paint(g);
    }
}

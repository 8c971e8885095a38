/*
 * Shows the menu as pages: setPage fills in the title, saItems and window of a page, and select
 * acts on the picked item according to iPage. A friendly goes through MY_TEAM, ENEMY_TEAM and
 * FORMATION before a ScreenGame starts; a new cup goes through CUP_TEAM, which creates and saves
 * the cup, to the CUP page, which starts each cup match. When a match ends, ScreenGame builds a
 * new menu and, for a cup, calls cupResult, which records the score, moves the cup on and shows
 * the CUP page again.
 */
package sk.minotra.spf;

import simple.input.Key;
import simple.input.Keys;
import simple.video.Graphics;

/**
 * The menu: the main page, the choice of teams and formation for a friendly match, the cup page
 * and the options. A tap picks an item; the left soft button (F1, FIRE) picks the marked one and
 * the right one (F2) goes back. UP and DOWN mark an item.
 */
public class ScreenMenu implements IScreen {
    /**
     * Any page number outside these falls into the options branch of setPage and select.
     */
    static final int PAGE_MAIN = 0;
    static final int PAGE_MY_TEAM = 1;
    static final int PAGE_ENEMY_TEAM = 2;
    static final int PAGE_FORMATION = 3;
    static final int PAGE_CUP_TEAM = 4;
    static final int PAGE_CUP = 5;
    static final int PAGE_OPTIONS = 6;
    /**
     * Used both to paint the rows and to turn a tap into a row.
     */
    static final int ITEM_H = 32;

    int iPage;
    int iSelected;
    String strTitle;
    /** The items of the page; on the main page their text keys. */
    String[] saItems = {};
    /**
     * Set only on the main page, whose list shifts with the cup save, so select picks there by key
     * rather than by position.
     */
    String[] saKeys;
    /** How the cup ended, or null while it goes on. */
    String strCupEnd;

    ScreenMenu() {
        MyApplication.cntrl.off();
        setPage(PAGE_MAIN);
    }

    void setPage(int page) {
        TextResource t = MyApplication.resTxt;
        iPage = page;
        // Each page change marks the first item; changeOption puts its own row back afterwards.
        iSelected = 0;
        if (page == PAGE_MAIN) {
            strTitle = Globals.gameName;
            saKeys = Globals.existCupSave() ? new String[]{"FRIENDLY", "NEW_CUP", "CONTINUE_CUP", "TUTORIAL", "OPTIONS"}
                    : new String[]{"FRIENDLY", "NEW_CUP", "TUTORIAL", "OPTIONS"};
            saItems = new String[saKeys.length];
            for (int i = 0; i < saKeys.length; i++) {
                saItems[i] = t.getString(saKeys[i]);
            }
        } else if (page == PAGE_MY_TEAM || page == PAGE_ENEMY_TEAM || page == PAGE_CUP_TEAM) {
            strTitle = t.getString(page == PAGE_ENEMY_TEAM ? "ENEMY_TEAM" : "MY_TEAM");
            saItems = Globals.strTeamNames;
        } else if (page == PAGE_FORMATION) {
            strTitle = t.getString("FORMATION");
            saItems = Globals.strFormations;
        } else if (page == PAGE_CUP) {
            // The cup page has no items, so only the left button or a pick key goes on from it.
            MyApplication.cup.prepareHeader();
            strTitle = null;
            saItems = new String[0];
        } else {
            strTitle = t.getString("OPTIONS");
            // Times go through ScreenGame.clock, so 150 seconds reads "2:30".
            saItems = new String[]{t.getString("DIFFICULTY") + ": " + Globals.strDiff[Globals.iSelectedDiff],
                    t.getString("MATCH_TIME") + ": " + ScreenGame.clock(Globals.iTimeMin * 60 + Globals.iTimeSec),
                    t.getString("CUP_TIME") + ": " + ScreenGame.clock(Globals.iCupTimeMin * 60 + Globals.iCupTimeSec),
                    t.getString("LANGUAGE") + ": " + Globals.strLanguage[Globals.iSelectedLang]};
        }
        Resources.createWindow(Resources.HEIGHT * 3 / 4, strTitle);
    }

    void select(int i) {
        Cup cup = MyApplication.cup;
        if (iPage == PAGE_MAIN) {
            String key = saKeys[i];
            strCupEnd = null;
            if (key.equals("FRIENDLY")) {
                setPage(PAGE_MY_TEAM);
            } else if (key.equals("NEW_CUP")) {
                setPage(PAGE_CUP_TEAM);
            } else if (key.equals("CONTINUE_CUP")) {
                Globals.loadCup();
                setPage(PAGE_CUP);
            } else if (key.equals("TUTORIAL")) {
                // The index passed is 3 with a cup save and 2 without.
                MyApplication.pScrTutorial = new ScreenTutorial(i);
                MyApplication.pActiveScreen = MyApplication.pScrTutorial;
            } else {
                setPage(PAGE_OPTIONS);
            }
        } else if (iPage == PAGE_MY_TEAM) {
            Globals.iMyTeamIdx = i;
            setPage(PAGE_ENEMY_TEAM);
        } else if (iPage == PAGE_ENEMY_TEAM) {
            // Picking the user's own team again leaves the page as it is.
            if (i != Globals.iMyTeamIdx) {
                Globals.iEnemyTeamIdx = i;
                setPage(PAGE_FORMATION);
            }
        } else if (iPage == PAGE_FORMATION) {
            Globals.changeFormation(i);
            // The ScreenGame constructor makes itself the active screen, so nothing is assigned
            // here.
            new ScreenGame(false);
        } else if (iPage == PAGE_CUP_TEAM) {
            Globals.iMyTeamIdx = i;
            cup.createCup(i);
            Globals.saveCup();
            setPage(PAGE_CUP);
        } else if (iPage == PAGE_CUP) {
            // Once the cup has ended, the pick only returns to the main page.
            if (strCupEnd != null) {
                setPage(PAGE_MAIN);
            } else {
                Globals.iEnemyTeamIdx = cup.getOpponentTeamNation();
                new ScreenGame(true);
            }
        } else {
            changeOption(i);
        }
    }

    /** Each option steps on to its next value, and the profile is written at once. */
    private void changeOption(int i) {
        if (i == 0) {
            Globals.iSelectedDiff = (Globals.iSelectedDiff + 1) % Globals.strDiff.length;
        } else if (i < 3) {
            // Match lengths run from 1:00 to 10:00 in steps of 30 seconds.
            int t = i == 1 ? Globals.iTimeMin * 60 + Globals.iTimeSec : Globals.iCupTimeMin * 60 + Globals.iCupTimeSec;
            // 570 seconds steps to 600, and 600 steps back to 60.
            t = t >= 600 ? 60 : t + 30;
            if (i == 1) {
                Globals.iTimeMin = t / 60;
                Globals.iTimeSec = t % 60;
            } else {
                Globals.iCupTimeMin = t / 60;
                Globals.iCupTimeSec = t % 60;
            }
        } else {
            Globals.iSelectedLang = (Globals.iSelectedLang + 1) % Globals.strLanguage.length;
            Globals.strLang = Globals.strLanguage[Globals.iSelectedLang];
            // The texts are reloaded before setPage, so the rebuilt page already shows the new
            // language.
            MyApplication.resTxt = new TextResource(Globals.strLang);
            Globals.prepareOptionTexts();
        }
        Globals.save();
        setPage(PAGE_OPTIONS);
        // Set after setPage, which would otherwise leave the first row marked.
        iSelected = i;
    }

    /**
     * The user's cup match ended iMy : iEnemy. The round's other matches are played, and the cup
     * moves on; phase 3 is passed over, as the knock-out rounds are 4 to 6.
     */
    void cupResult(int iMy, int iEnemy) {
        Cup cup = MyApplication.cup;
        int me = cup.getPlayerIdx(), enemy = cup.getOpponentTeamIdx(), phase = cup.getCurrentCupPhase();
        // For the user, 1 is a win, 2 a loss and 3 a draw.
        int result = iMy > iEnemy ? 1 : iMy < iEnemy ? 2 : 3;
        cup.setPoints(me, result, 1);
        // The opponent gets the mirror code: 1 and 2 swap, and 3 stays.
        cup.setPoints(enemy, result == 3 ? 3 : 3 - result, 1);
        cup.setPoints(me, 5, iMy);
        cup.setPoints(enemy, 5, iEnemy);
        cup.evaluate();
        cup.incrementPhase();
        // After phase 2 the first increment reaches 3, so a second one goes on to 4.
        if (cup.getCurrentCupPhase() == 3) {
            cup.incrementPhase();
        }
        // phase was read before the increments, so 6 means the match just played closed the cup.
        if (phase == 6) {
            cup.scoreTeams(2);
            cup.sortChampionship(cup.iCupTeams, 1, 2);
            // After sorting, a nonzero entry 6 in the first row of iCupTeams picks the won text.
            strCupEnd = MyApplication.resTxt.getString(cup.iCupTeams[0][6] != 0 ? "CUP_WON" : "CUP_LOST");
        } else if (!cup.isPlayerInCup()) {
            strCupEnd = MyApplication.resTxt.getString("CUP_OUT");
        }
        // An ended cup has its save deleted; a running one is saved with its new phase.
        if (strCupEnd != null) {
            Globals.deleteCup();
        } else {
            Globals.saveCup();
        }
        setPage(PAGE_CUP);
    }

    public void update(long lTick) {
        MyApplication.getInstance().repaintScreen();
    }

    public void paintScreen(Graphics g) {
        g.setClipRegion(0, 0, Resources.WIDTH, Resources.HEIGHT);
        for (int y = 0; y < Resources.HEIGHT; y += Resources.iGrassH) {
            Resources.pImgGrass.drawAtPoint(g, 0, y);
        }
        Resources.drawWindow(g);
        int y = Resources.getWindowPaintY() + 8;
        if (iPage == PAGE_CUP) {
            Cup cup = MyApplication.cup;
            Texts.drawTextAtPos(g, cup.iHeaderPoX, Resources.getWindowRealY() + Resources.iHeaderDiffY, cup.getHeader());
            cup.paintCupInfo(g, 0, y, cup.getTableHeight(), true);
            // The outcome, or the next opponent while the cup runs, sits one row below the table,
            // centred.
            String s = strCupEnd != null ? strCupEnd
                    : MyApplication.resTxt.getString("NEXT_MATCH") + " " + Globals.strTeamNames[cup.getOpponentTeamNation()];
            Texts.drawTextAtPos(g, (Resources.WIDTH - Texts.getTextWidth(s)) >> 1, y + cup.getTableHeight() + ITEM_H, s);
        }
        for (int i = 0; i < saItems.length; i++) {
            // The frame starts 4 px above the row's text and is one row high.
            if (i == iSelected) {
                g.setColor(0xffff00);
                g.drawRect(10, y + i * ITEM_H - 4, Resources.WIDTH - 20, ITEM_H - 1);
            }
            Texts.drawTextAtPos(g, (Resources.WIDTH - Texts.getTextWidth(saItems[i])) >> 1, y + i * ITEM_H, saItems[i]);
        }
        Resources.paintLeftButton(g, 3);
        Resources.paintRightButton(g, 9);
    }

    private void back() {
        if (iPage != PAGE_MAIN) {
            setPage(PAGE_MAIN);
        }
    }

    public void pointerPressed(int x, int y) {
        // With the window at 100, a tap at 150 gives (150 - 104) / 32 = 1; the y check below is
        // needed because taps 1 to 3 px above the first row also divide to 0.
        int i = (y - Resources.getWindowPaintY() - 4) / ITEM_H;
        if (Resources.pressedLeftButton(x, y)) {
            select(iSelected);
        } else if (Resources.pressedRightButton(x, y)) {
            back();
        } else if (y >= Resources.getWindowPaintY() + 4 && i < saItems.length) {
            iSelected = i;
            select(i);
        }
    }

    public void keyPressed(Key pKey) {
        // n is at least 1, so the cup page, which has no items, never takes a modulo by zero.
        int n = Math.max(1, saItems.length);
        if (pKey.iGameAction == 1) {
            // Adding n - 1 moves up with wrap-around: with 4 items, 0 goes to 3.
            iSelected = (iSelected + n - 1) % n;
        } else if (pKey.iGameAction == 6) {
            iSelected = (iSelected + 1) % n;
        } else if (pKey.iValue == 53 || pKey.iGameAction == 8 || pKey.iValue == Keys.KEY_FNLEFT) {
            select(iSelected);
        } else if (pKey.iValue == Keys.KEY_FNRIGHT) {
            back();
        }
    }

    public void keyReleased(Key pKey) {
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void sizeChanged() {
    }
}

/*
 * Runs one match on a fresh Pitch, kept in a static field that other classes reach through
 * getPitch. Each MODE_PLAY tick, update advances the pitch, hands the user a teammate who gains
 * the ball, turns a goal, corner, throw-in or foul into a restart and counts game seconds to half
 * and full time. A goal or the end of a half shows a message for MESSAGE_TICKS, after which the
 * match kicks off again or leaves for the menu. Pause stores the mode and resume brings it back.
 */
package sk.minotra.spf;

import simple.input.Key;
import simple.input.Keys;
import simple.video.Graphics;

/**
 * One match on the Pitch between Globals.iMyTeamIdx (team1, the user's) and
 * Globals.iEnemyTeamIdx (team2), a friendly or a cup match.
 */
public class ScreenGame implements IScreen {
    /**
     * In GOAL, HALF_TIME and FULL_TIME a message shows until iMessageTicks reaches zero; PAUSE
     * freezes both the pitch and that countdown.
     */
    static final int MODE_PLAY = 1;
    static final int MODE_GOAL = 9;
    static final int MODE_PAUSE = 12;
    static final int MODE_HALF_TIME = 14;
    static final int MODE_FULL_TIME = 16;
    /** The clock runs one game second in this many ticks, one real second. */
    static final int TICKS_PER_SECOND = 1000 / simple.core.Application.TICK_MS;
    static final int MESSAGE_TICKS = 2 * TICKS_PER_SECOND;

    /**
     * Set to null by leave, so getPitch returns null once a match has ended.
     */
    private static Pitch pitch;
    static int iMode;
    static boolean bShowGrid;
    /** The action was let go; a new press clears it. */
    static boolean bHasBeenReleased;
    /** In percent: the computer's chance to win a tackle on the user, and the user's on it. */
    static int iEffectivityYou, iEffectivityEnemy;

    private final boolean bCup;
    private final int iHalfSeconds;
    /**
     * iTicks counts only MODE_PLAY ticks; iSeconds, the shown clock, runs on into the second half
     * without a reset.
     */
    private int iHalf = 1, iTicks, iSeconds, iMessageTicks, iModeBeforePause;
    /**
     * The side that conceded, which kicks off when the GOAL message ends.
     */
    private FootbalTeam kickOffTeam;

    static Pitch getPitch() {
        return pitch;
    }

    ScreenGame(boolean bCup) {
        this.bCup = bCup;
        // Difficulty 0, 1 and 2 give 30/70, 50/50 and 70/30 percent; the two values always sum to
        // 100.
        iEffectivityYou = 30 + 20 * Globals.iSelectedDiff;
        iEffectivityEnemy = 70 - 20 * Globals.iSelectedDiff;
        if (bCup) {
            Globals.recalculateTimeCup();
            iHalfSeconds = Globals.iCupHalfTimeMin * 60 + Globals.iCupHalfTimeSec;
        } else {
            Globals.recalculateTime();
            iHalfSeconds = Globals.iHalfTimeMin * 60 + Globals.iHalfTimeSec;
        }
        // The screen makes itself active here, so callers only construct it; team1 kicks off the
        // first half.
        pitch = new Pitch();
        MyApplication.pScrGame = this;
        MyApplication.pActiveScreen = this;
        kickOff(pitch.getTeam1());
    }

    /** Both teams on their kick-off places, the ball on the centre spot with t's forward. */
    void kickOff(FootbalTeam t) {
        pitch.getBall().lostBall();
        pitch.getTeam1().update(true, false);
        pitch.getTeam2().update(true, false);
        int goalY = t.getGoalYAttacked();
        // Player 9 of t stands Ball.AHEAD from PITCH_H2 on the side away from the goal it attacks,
        // facing that goal at mid-width; with goalY 0 it stands at PITCH_H2 + AHEAD, facing up.
        restart(t.getPlayer(9), Pitch.PITCH_W >> 1, Pitch.PITCH_H2 + (goalY == 0 ? Ball.AHEAD : -Ball.AHEAD), Pitch.PITCH_W >> 1, goalY, false);
        // restart hands control only to a team1 taker, so when team2 kicks off the user gets
        // team1's closest player instead.
        if (t != pitch.getTeam1()) {
            pitch.setActivePlayer(0, pitch.getTeam1().getClosestPlayer().getPosInArray());
        }
        pitch.setScrollToMiddle();
        iMode = MODE_PLAY;
        MyApplication.cntrl.on();
    }

    public void update(long lTick) {
        if (iMode == MODE_PLAY) {
            pitch.update((int) lTick);
            FootbalPlayer owner = pitch.getBall().getOwner();
            // A team1 outfield player who gains the ball becomes the user's player; a goalkeeper
            // never does here.
            if (owner != null && owner.getTeam() == pitch.getTeam1() && !owner.isGK() && !owner.isActive()) {
                pitch.setActivePlayer(0, owner.getPosInArray());
            }
            MyApplication.cntrl.updateIcons(pitch.getActivePlayer() != null && pitch.getActivePlayer().hasBall());
            // The else-if chain handles at most one event per tick, a goal before a corner, a
            // throw-in or a foul.
            if (pitch.isGoal()) {
                kickOffTeam = pitch.getScoreTeam() == pitch.getTeam1() ? pitch.getTeam2() : pitch.getTeam1();
                message(MODE_GOAL, "GOAL");
            } else if (pitch.isCorner()) {
                corner();
            } else if (pitch.isOut()) {
                throwIn();
            } else if (pitch.isFoul()) {
                // The fouled player takes a set piece at the foul spot, facing mid-width on the
                // goal line its team attacks.
                restart(pitch.getFouledPlayer(), pitch.getFaulPosX(), pitch.getFaulPosY(), Pitch.PITCH_W >> 1, pitch.getFouledTeam().getGoalYAttacked(), true);
                pitch.setFoul(false, null, null);
            }
            // The && lets iSeconds grow only on every TICKS_PER_SECOND-th play tick; with
            // 150-second halves the whistle comes at 150 and at 300. If this fires on the tick of
            // a goal, its message replaces the goal one.
            if (++iTicks % TICKS_PER_SECOND == 0 && ++iSeconds == iHalfSeconds * iHalf) {
                message(iHalf == 1 ? MODE_HALF_TIME : MODE_FULL_TIME, iHalf == 1 ? "HALF_TIME" : "FULL_TIME");
            }
        } else if (iMode != MODE_PAUSE && --iMessageTicks == 0) {
            if (iMode == MODE_GOAL) {
                kickOff(kickOffTeam);
            } else if (iMode == MODE_HALF_TIME) {
                // iHalf changes before the kick-off so the clock next stops at twice iHalfSeconds.
                iHalf = 2;
                kickOff(pitch.getTeam2());
            } else {
                leave(bCup);
            }
        }
        MyApplication.getInstance().repaintScreen();
    }

    /** Shows the text of the key with the score in the message bar for a while in mode. */
    private void message(int mode, String key) {
        iMode = mode;
        iMessageTicks = MESSAGE_TICKS;
        // paintMessage shows this text while the mode lasts; a key missing from the text file
        // shows as the key itself.
        pitch.strResult = MyApplication.resTxt.getString(key) + "  " + score();
    }

    /** m:ss */
    static String clock(int seconds) {
        // For 125: 125 / 60 is 2, 5 / 10 is 0 and 125 % 10 is 5, so "2:05"; minutes are not
        // padded, so 605 gives "10:05".
        return seconds / 60 + ":" + seconds % 60 / 10 + seconds % 10;
    }

    private String score() {
        return Globals.strNations[Globals.iMyTeamIdx] + " " + pitch.getTeam1().getScore() + " : "
                + pitch.getTeam2().getScore() + " " + Globals.strNations[Globals.iEnemyTeamIdx];
    }

    /** From where the ball left, for the side that did not touch it last. */
    private void throwIn() {
        Ball ball = pitch.getBall();
        FootbalPlayer last = ball.getLastTouch();
        // With no last touch recorded, team1 takes the throw-in.
        FootbalTeam t = last != null && last.getTeam() == pitch.getTeam1() ? pitch.getTeam2() : pitch.getTeam1();
        // x snaps to the sideline crossed and y is clamped to 0..PITCH_H, so a ball leaving at x
        // -5 restarts at x 0.
        int x = ball.getBallX() < 0 ? 0 : Pitch.PITCH_W, y = Math.max(0, Math.min(Pitch.PITCH_H, ball.getBallY()));
        ball.setBallPos(x, y);
        // A throw-in is not a set piece, so nobody else moves; the taker faces mid-width along the
        // same y.
        restart(t.getClosestPlayer(), x, y, Pitch.PITCH_W >> 1, y, false);
        if (x == 0) {
            pitch.setScrollToBallRight();
        } else {
            pitch.setScrollToBallLeft();
        }
        pitch.setOut(false);
    }

    /** From the corner where the ball left, for the side attacking that goal. */
    private void corner() {
        Ball ball = pitch.getBall();
        boolean bUp = ball.getBallY() < 0, bLeft = ball.getBallX() < Pitch.PITCH_W >> 1;
        int x = bLeft ? 0 : Pitch.PITCH_W, y = bUp ? 0 : Pitch.PITCH_H;
        // The team attacking the goal on that end line gets the ball whoever touched it last, so
        // every end-line exit becomes a corner.
        FootbalTeam t = pitch.getTeam1().getGoalYAttacked() == y ? pitch.getTeam1() : pitch.getTeam2();
        ball.setBallPos(x, y);
        restart(t.getClosestPlayer(), x, y, Pitch.PITCH_W >> 1, y, true);
        if (bUp) {
            if (bLeft) pitch.setScrollToBallUpLeft(); else pitch.setScrollToBallUpRight();
        } else {
            if (bLeft) pitch.setScrollToBallDownLeft(); else pitch.setScrollToBallDownRight();
        }
        pitch.setCorner(false);
    }

    /** p takes the ball at (x, y) facing (fx, fy); at a set piece the others stand on their cells. */
    private void restart(FootbalPlayer p, int x, int y, int fx, int fy, boolean bSetPiece) {
        Ball ball = pitch.getBall();
        // p is stopped, placed and turned before the ball is attached, so the ball joins it at its
        // new place and heading.
        ball.lostBall();
        p.stopActivePlayer();
        p.setPosition(x, y);
        p.updateHeading(fx, fy);
        ball.addBallToPlayer(p);
        if (bSetPiece) {
            pitch.getTeam1().update(false, true);
            pitch.getTeam2().update(false, true);
        }
        // A team2 taker leaves the user's player as it was.
        if (p.getTeam() == pitch.getTeam1()) {
            pitch.setActivePlayer(0, p.getPosInArray());
        }
    }

    /** Back to the menu; with bResult the score goes to the cup. */
    private void leave(boolean bResult) {
        int my = pitch.getTeam1().getScore(), enemy = pitch.getTeam2().getScore();
        pitch = null;
        MyApplication.pScrGame = null;
        MyApplication.cntrl.off();
        // cupResult then runs on this new menu and turns it to the cup page.
        MyApplication.pScrMenu = new ScreenMenu();
        MyApplication.pActiveScreen = MyApplication.pScrMenu;
        if (bResult) {
            MyApplication.pScrMenu.cupResult(my, enemy);
        }
    }

    /**
     * If the stored mode is a message mode, resume returns to it and its countdown goes on where
     * it stopped.
     */
    private void pause() {
        iModeBeforePause = iMode;
        iMode = MODE_PAUSE;
        pitch.pauseGame();
        MyApplication.cntrl.off();
    }

    private void resume() {
        iMode = iModeBeforePause;
        pitch.unPauseGame();
        MyApplication.cntrl.on();
    }

    private void action() {
        // executeByPress starts with the flag cleared; pointerReleased or keyReleased sets it
        // again.
        if (iMode == MODE_PLAY && pitch.getActivePlayer() != null) {
            bHasBeenReleased = false;
            pitch.getActivePlayer().executeByPress();
        }
    }

    public void paintScreen(Graphics g) {
        g.setClipRegion(0, 0, Resources.WIDTH, Resources.HEIGHT);
        pitch.paint(g);
        pitch.paintUpAds(g, true);
        pitch.paintUpAds(g, false);
        g.setClipRegion(0, 0, Resources.WIDTH, Resources.HEIGHT);
        g.setColor(0x2c3b44);
        g.fillRect(0, 0, Resources.WIDTH, Resources.STATUS_BAR_H);
        int y = (Resources.STATUS_BAR_H - Texts.getFontHeight()) >> 1;
        Texts.drawTextAtPos(g, 5, y, score());
        String clock = clock(iSeconds);
        // The clock ends 10 px left of the pause icon, which is drawn at WIDTH - iPauseW - 5.
        Texts.drawTextAtPos(g, Resources.WIDTH - Resources.iPauseW - 15 - Texts.getTextWidth(clock), y, clock);
        if (iMode == MODE_GOAL || iMode == MODE_HALF_TIME || iMode == MODE_FULL_TIME) {
            pitch.paintMessage(g);
        }
        Resources.paintJoystick(g);
        Resources.pImgPause.drawAtPoint(g, Resources.WIDTH - Resources.iPauseW - 5, 0);
        if (iMode == MODE_PAUSE) {
            Resources.createWindow(Resources.iTableH * 4, Globals.strPause[Globals.iSelectedLang]);
            Resources.drawWindow(g);
            Resources.paintLeftButton(g, 3);
            Resources.paintRightButton(g, 9);
        }
    }

    /** The pause button or F2 pauses; in the pause the left button resumes, the right one leaves. */
    public void pointerPressed(int x, int y) {
        if (iMode == MODE_PAUSE) {
            if (Resources.pressedLeftButton(x, y)) {
                resume();
            } else if (Resources.pressedRightButton(x, y)) {
                // leave(false), so a cup match quit from the pause reports no result to the cup.
                leave(false);
            }
            return;
        }
        // Every tap outside the pause reaches pressJoystick before the pause, action and direction
        // checks.
        Resources.pressJoystick();
        if (MyApplication.cntrl.isPause(x, y)) {
            pause();
        } else if (MyApplication.cntrl.isAction1(x, y)) {
            action();
        } else if (Resources.isInDirectionButton(x, y)) {
            Resources.returnAction(x, y);
        }
    }

    public void pointerDragged(int x, int y) {
        Resources.joyStickDrag(x, y);
    }

    public void pointerReleased(int x, int y) {
        Resources.releaseControls();
        bHasBeenReleased = true;
    }

    public void keyPressed(Key pKey) {
        if (iMode == MODE_PAUSE) {
            if (pKey.iValue == Keys.KEY_FNLEFT) {
                resume();
            } else if (pKey.iValue == Keys.KEY_FNRIGHT) {
                leave(false);
            }
        } else if (pKey.iValue == 53 || pKey.iGameAction == 8) {
            action();
        } else if (pKey.iValue == Keys.KEY_FNRIGHT) {
            pause();
        }
    }

    public void keyReleased(Key pKey) {
        // Only the action keys set the release flag.
        if (pKey.iValue == 53 || pKey.iGameAction == 8) {
            bHasBeenReleased = true;
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void sizeChanged() {
    }
}

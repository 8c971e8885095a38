package sk.minotra.spf;

import simple.video.Graphics;
import simple.video.Sprite;

/**
 * A player: his feet at (x, y) in px and his heading in degrees, 0 right and 90 down. The active
 * player follows the joystick; the others walk to their target. In the tutorial (a team without a
 * pitch) the ball and the action's state are ScreenTutorial's.
 */
public class FootbalPlayer {
    /** Ticks a kick can be charged; a full charge kicks at 4 + 54 / 3 = 22 px a tick. */
    static final int MAX_CHARGE = 54;
    static final int CATCH_WAIT = 15;
    /** A slide covers SPEED_TACKLE px in this many ticks. */
    static final int SLIDE_TICKS = 4;
    /** The joystick turns the player once the finger is this far from its centre. */
    static final int DEAD_ZONE = 8;

    private final int iPosInArray;
    private final int iPosition;
    private final FootbalTeam team;
    private int iX, iY, iAngle, iTargetX, iTargetY, iStep, iCatchWait, iSlide;
    private int iCharge = -1;
    private boolean bActive, bHasBall, bTarget, bRun, bCanMove = true;

    /**
     * posInArray is his index in the team, position a Pitch.POSITION_* code and direction the
     * game action he faces at first (UP 1, LEFT 2, RIGHT 5, DOWN 6).
     */
    FootbalPlayer(int posInArray, int position, int direction, FootbalTeam team) {
        iPosInArray = posInArray;
        iPosition = position;
        this.team = team;
        iAngle = direction == 1 ? 270 : direction == 2 ? 180 : direction == 5 ? 0 : 90;
    }

    private Ball ball() {
        return team.getPitch() == null ? ScreenTutorial.ball : team.getPitch().getBall();
    }

    static int angle(int dx, int dy) {
        return (int) Math.round(Math.toDegrees(Math.atan2(dy, dx)));
    }

    void update() {
        Ball ball = ball();
        Pitch pitch = team.getPitch();
        if (iCatchWait > 0) {
            iCatchWait--;
        }
        if (iSlide > 0) {
            slide(ball, pitch);
            return;
        }
        if (iCharge >= 0) {
            if (!bHasBall) {
                iCharge = -1;
            } else if (pitch == null ? ScreenTutorial.bHasBeenReleased : ScreenGame.bHasBeenReleased) {
                kick(pitch == null ? ScreenTutorial.passingPlayer : passTarget());
            } else if (iCharge < MAX_CHARGE) {
                iCharge++;
            }
        }
        if (bActive) {
            if (Resources.bJoy && Math.abs(Resources.iJoyX) + Math.abs(Resources.iJoyY) > DEAD_ZONE) {
                iAngle = angle(Resources.iJoyX, Resources.iJoyY);
                if (bCanMove) {
                    move(bHasBall ? Pitch.SPEED_WITH_BALL : Pitch.NORMAL_SPEED);
                }
            }
        } else if (bTarget) {
            FootbalPlayer owner = ball.getOwner();
            int speed = bHasBall ? Pitch.SPEED_WITH_BALL : isGK() ? (bRun ? Pitch.SPEED_GK2 : Pitch.SPEED_GK)
                    : bRun ? Pitch.SPEED_RUN : owner != null && owner.team == team ? Pitch.SPEED_SPRINT : Pitch.NORMAL_SPEED;
            if (Common.getManhattanDis(iX, iY, iTargetX, iTargetY) <= speed) {
                setPosition(iTargetX, iTargetY);
                bTarget = false;
            } else {
                updateHeading(iTargetX, iTargetY);
                move(speed);
            }
        }
        if (!bHasBall && iCatchWait == 0) {
            ball.catchBallTutorial(this);
        }
    }

    private void move(int speed) {
        setPosition(iX + (Common.COS(iAngle) * speed >> 8), iY + (Common.SIN(iAngle) * speed >> 8));
        iStep++;
    }

    /**
     * The slide takes the ball when it reaches it; in a match, reaching the holder without the ball
     * brings him down, a foul.
     */
    private void slide(Ball ball, Pitch pitch) {
        iSlide--;
        move(Pitch.SPEED_TACKLE / SLIDE_TICKS);
        FootbalPlayer holder = ball.getOwner();
        if (holder != null && holder.team == team) {
            return;
        }
        if (reaches(ball.getBallX(), ball.getBallY())) {
            if (holder != null) {
                holder.setCanCatch(false);
            }
            ball.addBallToPlayer(this);
            iSlide = 0;
        } else if (pitch != null && holder != null && reaches(holder.iX, holder.iY)) {
            pitch.setFoul(true, this, holder);
            iSlide = 0;
        }
    }

    /** Within Ball.REACH on both axes of his feet. */
    boolean reaches(int x, int y) {
        return Math.abs(x - iX) < Ball.REACH && Math.abs(y - iY) < Ball.REACH;
    }

    /** A pass goes to `to` so that the ball reaches him still rolling; else a kick along the heading. */
    void kick(FootbalPlayer to) {
        Ball ball = ball();
        int speed = (4 << 8) + (iCharge << 8) / 3, vz = speed / 2;
        if (to != null) {
            int d = (int) Math.hypot(to.iX - ball.getBallX(), to.iY - ball.getBallY());
            updateHeading(to.iX, to.iY);
            // With the friction of 1/4 px a tick, a ball at v px a tick rolls v * v * 2 px.
            speed = (int) (Math.sqrt(d / 2.0 + 9) * 256);
            vz = 0;
        }
        iCharge = -1;
        setCanCatch(false);
        ball.kick(to != null ? angle(to.iX - ball.getBallX(), to.iY - ball.getBallY()) : iAngle, speed, vz);
    }

    /** Turns to (x, y) and kicks there with the charge given. */
    void shoot(int x, int y, int charge) {
        updateHeading(x, y);
        iCharge = charge;
        kick(null);
    }

    /** The nearest teammate in the pass cone, or null. */
    private FootbalPlayer passTarget() {
        FootbalPlayer best = null;
        for (int i = 0; i < 11; i++) {
            FootbalPlayer p = team.getPlayer(i);
            if (isPlayerForPass(p) && (best == null || Common.getManhattanDis(iX, iY, p.iX, p.iY) < Common.getManhattanDis(iX, iY, best.iX, best.iY))) {
                best = p;
            }
        }
        return best;
    }

    /**
     * With the ball it starts charging a kick, let go when the action is released; without it, a
     * sliding tackle along the heading, or in the switching exercise a switch of player.
     */
    void executeByPress() {
        Pitch pitch = team.getPitch();
        if (bHasBall) {
            if (pitch != null || ScreenTutorial.canKickBall()) {
                iCharge = 0;
                if (pitch == null) {
                    ScreenTutorial.bHasBeenReleased = false;
                } else {
                    ScreenGame.bHasBeenReleased = false;
                }
            }
        } else if (pitch == null && ScreenTutorial.iTutorialType == ScreenTutorial.TUTORIAL_SWITCHING) {
            ScreenTutorial.swapPlayer();
        } else if (iSlide == 0) {
            iSlide = SLIDE_TICKS;
        }
    }

    /** p is another of his team, within 30 degrees of his heading and within passing range. */
    boolean isPlayerForPass(FootbalPlayer p) {
        int d = ((angle(p.iX - iX, p.iY - iY) - iAngle) % 360 + 540) % 360 - 180;
        return p != this && p.team == team && Math.abs(d) <= 30 && Common.getManhattanDis(iX, iY, p.iX, p.iY) <= Pitch.PITCH_W * 2 / 3;
    }

    void updateHeading(int x, int y) {
        iAngle = angle(x - iX, y - iY);
    }

    int getAngle2() {
        return iAngle;
    }

    /** His sprite frame for his heading and step, feet at his place; in a match the ball he holds. */
    void paint(Graphics g, int sx, int sy) {
        Sprite s = Resources.pSprPlayer[team.getTeamSide()];
        s.setFrame(((iAngle % 360 + 382) % 360) / 45 * 2 + (iStep >> 2 & 1));
        s.setPosition(iX - sx - (Resources.pSprPlayerW >> 1), iY - sy - Resources.pSprPlayerH);
        s.paint(g);
        if (bHasBall && team.getPitch() != null) {
            ball().paint(-sx, -sy, g);
        }
    }

    /** The kick's charge as a bar over his head. */
    void paintIndicator(Graphics g, int sx, int sy) {
        if (iCharge >= 0) {
            int x = iX - sx - (Resources.pSprPlayerW >> 1), y = iY - sy - Resources.pSprPlayerH - 10;
            g.setColor(0xffff00);
            g.fillRect(x, y, iCharge * Resources.pSprPlayerW / MAX_CHARGE, 6);
            g.setColor(0);
            g.drawRect(x, y, Resources.pSprPlayerW, 6);
        }
    }

    /** In the tutorial he stays on the screen below the status bar, in a match on the pitch. */
    void setPosition(int x, int y) {
        boolean tutorial = team.getPitch() == null;
        iX = Math.max(0, Math.min(tutorial ? Resources.WIDTH : Pitch.PITCH_W, x));
        iY = Math.max(tutorial ? Resources.STATUS_BAR_H + Resources.pSprPlayerH : 0, Math.min(tutorial ? Resources.HEIGHT : Pitch.PITCH_H, y));
    }

    int getPosX() {
        return iX;
    }

    int getPosY() {
        return iY;
    }

    int getActualGridX() {
        return iX / Pitch.QUAD_W;
    }

    int getActualGridY() {
        return iY / Pitch.QUAD_H;
    }

    int getPosInArray() {
        return iPosInArray;
    }

    FootbalTeam getTeam() {
        return team;
    }

    boolean hasBall() {
        return bHasBall;
    }

    void setHasBall(boolean b) {
        bHasBall = b;
    }

    /** false keeps him off a free ball for a short while. */
    void setCanCatch(boolean b) {
        iCatchWait = b ? 0 : CATCH_WAIT;
    }

    boolean isActive() {
        return bActive;
    }

    void setActive() {
        bActive = true;
        bTarget = false;
    }

    void setPassive() {
        bActive = false;
    }

    boolean isGK() {
        return iPosition == Pitch.POSITION_GK;
    }

    void setTarget(int x, int y, boolean run) {
        iTargetX = x;
        iTargetY = y;
        bRun = run;
        bTarget = true;
    }

    void stopActivePlayer() {
        bTarget = false;
        iCharge = -1;
        iSlide = 0;
    }

    void enableMove() {
        bCanMove = true;
    }

    void disableMove() {
        bCanMove = false;
    }
}

package sk.minotra.spf;

import simple.video.Graphics;

/**
 * The ball: a place on the ground and a height, both in 1/256 px, and a speed in 1/256 px a tick
 * along a direction of length 256. A free ball slows down and, in the air, falls and bounces; a
 * held ball lies at its owner's feet, in front of him. A null pitch means the tutorial.
 */
public class Ball {
    static final int FRICTION = 64;
    static final int GRAVITY = 256;
    /** How far ahead of his owner's feet the ball lies, in px. */
    static final int AHEAD = 12;
    /** A player reaches the ball within this many px on both axes. */
    static final int REACH = 20;
    /** A kicked ball is out of everyone's reach for this many ticks, so that it leaves the kicker. */
    static final int KICK_TICKS = 3;

    private int iX, iY, iZ, iVZ, iSpeed, iDirX, iDirY, iKickTicks;
    private FootbalPlayer owner;
    private FootbalPlayer lastTouch;

    Ball(int x, int y, Pitch pitch) {
        setBallPos(x, y);
    }

    void update() {
        if (iKickTicks > 0) {
            iKickTicks--;
        }
        if (owner != null) {
            iX = (owner.getPosX() << 8) + Common.COS(owner.getAngle2()) * AHEAD;
            iY = (owner.getPosY() << 8) + Common.SIN(owner.getAngle2()) * AHEAD;
            return;
        }
        iX += iSpeed * iDirX >> 8;
        iY += iSpeed * iDirY >> 8;
        iSpeed = Math.max(0, iSpeed - FRICTION);
        if (iZ > 0 || iVZ > 0) {
            iZ += iVZ;
            iVZ -= GRAVITY;
            if (iZ <= 0) {
                // Each bounce keeps half the speed; a slow one leaves the ball on the ground.
                iZ = 0;
                iVZ = -iVZ / 2 < 2 * GRAVITY ? 0 : -iVZ / 2;
            }
        }
    }

    /** Sends a free ball along the angle in degrees at speed and upward speed vz, in 1/256 px. */
    void kick(int angle, int speed, int vz) {
        lostBall();
        iKickTicks = KICK_TICKS;
        iDirX = Common.COS(angle);
        iDirY = Common.SIN(angle);
        iSpeed = speed;
        iVZ = vz;
    }

    void paint(int offX, int offY, Graphics g) {
        Resources.pImgFootball.drawAtPoint(g, getBallX() + offX - Resources.iBallW2, getBallY() + offY - Resources.iBallW2 - getBallZ());
    }

    int getBallX() {
        return iX >> 8;
    }

    int getBallY() {
        return iY >> 8;
    }

    int getRealPosY() {
        return getBallY();
    }

    int getBallZ() {
        return iZ >> 8;
    }

    int getPosZ() {
        return getBallZ();
    }

    /** In whole px a tick, rounded up: 0 only at rest. */
    int getCurrentSpeed() {
        return (iSpeed + 255) >> 8;
    }

    FootbalPlayer getOwner() {
        return owner;
    }

    boolean hasOwner() {
        return owner != null;
    }

    /** The player who held or kicked the ball last. */
    FootbalPlayer getLastTouch() {
        return lastTouch;
    }

    void addBallToPlayer(FootbalPlayer p) {
        if (owner != null && owner != p) {
            owner.setHasBall(false);
        }
        owner = p;
        lastTouch = p;
        p.setHasBall(true);
        iSpeed = 0;
        iZ = 0;
        iVZ = 0;
        update();
    }

    void lostBall() {
        if (owner != null) {
            owner.setHasBall(false);
            owner = null;
        }
    }

    /** Off a post or the crossbar. */
    void bounceY() {
        iDirY = -iDirY;
    }

    /**
     * p takes the ball when it is free, no longer leaving its kicker, low and within his reach; a
     * goalkeeper reaches higher.
     */
    void catchBallTutorial(FootbalPlayer p) {
        if (owner == null && iKickTicks == 0 && getBallZ() < (p.isGK() ? Resources.pSprPlayerH : Resources.pSprPlayerH >> 1)
                && p.reaches(getBallX(), getBallY())) {
            addBallToPlayer(p);
        }
    }

    /** Over an end line. */
    boolean checkCorner() {
        return getBallY() < 0 || getBallY() > Pitch.PITCH_H;
    }

    /** Over a side line. */
    boolean checkOut() {
        return getBallX() < 0 || getBallX() > Pitch.PITCH_W;
    }

    int getBallQuadX() {
        return getBallX() / Pitch.QUAD_W;
    }

    int getBallQuadY() {
        return getBallY() / Pitch.QUAD_H;
    }

    /** Sets the upward speed in px a tick; 0 puts the ball on the ground. */
    void resetJump(int v) {
        iVZ = v << 8;
        if (v == 0) {
            iZ = 0;
        }
    }

    /** Puts the ball at rest there. */
    void setBallPos(int x, int y) {
        iX = x << 8;
        iY = y << 8;
        iSpeed = 0;
    }
}

package sk.minotra.spf;

/**
 * Eleven players: 0 to 9 take the ten Pitch.POSITION_* codes of the formation, 10 is the
 * goalkeeper. Team side 0 is the user's, 1 the computer's; side 4 plays from the bottom goal and
 * attacks the top one, side 2 the other way. Without a pitch (the tutorial) it only holds its
 * players.
 */
public class FootbalTeam {
    private final int iTeamSide;
    private final int iSide;
    private final Pitch pitch;
    private final int[] formation;
    private final FootbalPlayer[] players = new FootbalPlayer[11];
    private int iScore;

    FootbalTeam(int teamSide, int side, Pitch pitch, int[] formation) {
        iTeamSide = teamSide;
        iSide = side;
        this.pitch = pitch;
        this.formation = formation;
        for (int i = 0; i < 11; i++) {
            players[i] = new FootbalPlayer(i, i < 10 ? formation[i] : Pitch.POSITION_GK, side == 4 ? 1 : 6, this);
        }
    }

    /**
     * A tick of play: every player moves, then gets his next target, his formation cell for
     * attack or defence, or the ball for the one nearest an opponent holding it. bKickOff instead puts every
     * player at once on his kick-off place in his half, bSetPiece on his formation cell; the
     * holder of the ball stays where he is.
     */
    void update(boolean bKickOff, boolean bSetPiece) {
        if (pitch == null) {
            return;
        }
        Ball ball = pitch.getBall();
        FootbalPlayer owner = ball.getOwner();
        boolean bOwn = owner != null && owner.getTeam() == this;
        FootbalPlayer chaser = owner != null && !bOwn ? getClosestPlayer() : null;
        for (int i = 0; i < 11; i++) {
            FootbalPlayer p = players[i];
            int pos = i < 10 ? formation[i] : Pitch.POSITION_GK;
            int q = bKickOff ? Pitch.getKickOffQuadByPos(iSide, pos) : bOwn ? Pitch.getAttQuadByPos(iSide, pos) : Pitch.getDefQuadByPos(iSide, pos);
            int x = bKickOff ? Pitch.getPosKickX(q) + Pitch.QUAD_W2 : Pitch.getPosXByRealQuad(q);
            // Kick-off rows are half height and counted from the side's own half.
            int y = bKickOff ? (iSide == 4 ? Pitch.PITCH_H2 : 0) + Pitch.getPosKickY(q) + (Pitch.QUAD_KICK_OFF_H >> 1) : Pitch.getPosYByRealQuad(q);
            if (bKickOff || bSetPiece) {
                if (!p.hasBall()) {
                    p.stopActivePlayer();
                    p.setPosition(x, y);
                    p.updateHeading(x, getGoalYAttacked());
                }
                continue;
            }
            p.update();
            if (p.hasBall()) {
                if (!p.isActive() && (iTeamSide == 1 || p.isGK())) {
                    play(p);
                }
            } else if (p.isGK()) {
                // Between the holder and the middle of his goal, inside the posts; out for a slow
                // loose ball near him. A kicked ball he meets only where he stands.
                Goal goal = pitch.getGoalUp();
                if (owner == null && ball.getCurrentSpeed() <= 10 && Common.getManhattanDis(x, y, ball.getBallX(), ball.getBallY()) < Pitch.QUAD_H * 2) {
                    p.setTarget(ball.getBallX(), ball.getBallY(), true);
                } else if (owner != null) {
                    p.setTarget(Math.max(goal.getGoalXL(), Math.min(goal.getGoalXR(), ball.getBallX())), y, false);
                }
            } else if (p == chaser) {
                p.setTarget(ball.getBallX(), ball.getBallY(), true);
            } else {
                p.setTarget(x, y, false);
            }
        }
    }

    /**
     * The computer's player with the ball shoots when near the goal he attacks, passes to a
     * teammate nearer that goal when an opponent is close, and else dribbles toward it. The
     * goalkeeper plays the ball forward.
     */
    private void play(FootbalPlayer p) {
        int goalY = getGoalYAttacked(), goalX = Pitch.PITCH_W >> 1;
        if (p.isGK()) {
            p.shoot(Common.getRandomUInt(Pitch.PITCH_W), Pitch.PITCH_H2, FootbalPlayer.MAX_CHARGE);
            return;
        }
        if (Math.abs(goalY - p.getPosY()) < Pitch.QUAD_H * 2 && Math.abs(goalX - p.getPosX()) < Pitch.PITCH_W / 3) {
            p.shoot(goalX - Resources.iGoalW * 2 + Common.getRandomUInt(Resources.iGoalW * 4), goalY,
                    FootbalPlayer.MAX_CHARGE * 2 / 3 + Common.getRandomUInt(FootbalPlayer.MAX_CHARGE / 3));
            return;
        }
        FootbalTeam other = pitch.getTeam1() == this ? pitch.getTeam2() : pitch.getTeam1();
        boolean bPressed = false;
        for (int i = 0; i < 11; i++) {
            bPressed |= Common.getManhattanDis(p.getPosX(), p.getPosY(), other.players[i].getPosX(), other.players[i].getPosY()) < Pitch.QUAD_W;
        }
        FootbalPlayer mate = null;
        for (int i = 0; i < 10 && bPressed; i++) {
            FootbalPlayer m = players[i];
            if (m != p && Math.abs(goalY - m.getPosY()) < Math.abs(goalY - p.getPosY())
                    && Common.getManhattanDis(p.getPosX(), p.getPosY(), m.getPosX(), m.getPosY()) <= Pitch.PITCH_W * 2 / 3
                    && (mate == null || Math.abs(goalY - m.getPosY()) > Math.abs(goalY - mate.getPosY()))) {
                mate = m;
            }
        }
        if (mate != null) {
            p.kick(mate);
        } else {
            p.setTarget(goalX, goalY, false);
        }
    }

    /** The outfield player nearest the ball. */
    FootbalPlayer getClosestPlayer() {
        Ball ball = pitch.getBall();
        FootbalPlayer best = players[0];
        for (int i = 1; i < 10; i++) {
            if (Common.getManhattanDis(players[i].getPosX(), players[i].getPosY(), ball.getBallX(), ball.getBallY())
                    < Common.getManhattanDis(best.getPosX(), best.getPosY(), ball.getBallX(), ball.getBallY())) {
                best = players[i];
            }
        }
        return best;
    }

    FootbalPlayer getPlayer(int i) {
        return players[i];
    }

    Pitch getPitch() {
        return pitch;
    }

    int getSideOfTeam() {
        return iSide;
    }

    /** The y of the goal line it attacks: side 4 the top one, side 2 the bottom one. */
    int getGoalYAttacked() {
        return iSide == 4 ? 0 : Pitch.PITCH_H;
    }

    int getTeamSide() {
        return iTeamSide;
    }

    void setActivePlayer(int i) {
        players[i].setActive();
    }

    void setPassivePlayer(int i) {
        players[i].setPassive();
    }

    /** Adds n goals. */
    void setScore(int n) {
        iScore += n;
    }

    int getScore() {
        return iScore;
    }
}

/*
 * Checks ball and player behaviour with JUnit 4: rolling and bouncing, the side and end lines,
 * kick length against charge time, the pass cone, slide tackles, a shot passing a marker, mirrored
 * formation cells and the choice of the closest player. The kick test drives one player through
 * ScreenTutorial's static ball and release flag. The match tests start a friendly with new
 * ScreenGame(false) and work on the pitch from ScreenGame.getPitch.
 */
package sk.minotra.spf;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class BallAndPlayersTest extends GameTestBase {
    @Test
    public void aRollingBallComesToRestAndADroppedOneStopsBouncing() {
        Ball ball = new Ball(100, 100, null);
        // 10 << 8 is 2560; after 100 updates the ball must be still and past x 200, over 100 from
        // its start.
        ball.kick(0, 10 << 8, 0);
        for (int i = 0; i < 100; i++) {
            ball.update();
        }
        assertEquals(0, ball.getCurrentSpeed());
        assertTrue(ball.getBallX() > 200);
        // Dropped from resetJump(10), the ball's peaks are collected, each one being the last
        // height before a fall.
        ball.resetJump(10);
        List<Integer> tops = new ArrayList<>();
        boolean rising = true;
        for (int i = 0, last = 0; i < 200; i++) {
            ball.update();
            int z = ball.getBallZ();
            if (rising && z < last) {
                tops.add(last);
            }
            rising = z > last;
            last = z;
        }
        assertEquals(0, ball.getBallZ());
        // There must be at least two peaks, each lower than the one before, and the ball must end
        // on the ground.
        assertTrue(tops.size() >= 2);
        for (int i = 1; i < tops.size(); i++) {
            assertTrue(tops.get(i) < tops.get(i - 1));
        }
    }

    @Test
    public void outAndCornerAreTheSideAndEndLines() {
        Ball ball = new Ball(0, 0, null);
        // Points on the lines count as inside, so (0, 0) is neither and (PITCH_W, -1) is only a
        // corner; past a side line is out, past an end line is a corner.
        assertFalse(ball.checkOut() || ball.checkCorner());
        ball.setBallPos(-1, 10);
        assertTrue(ball.checkOut());
        ball.setBallPos(Pitch.PITCH_W + 1, 10);
        assertTrue(ball.checkOut());
        assertFalse(ball.checkCorner());
        ball.setBallPos(10, Pitch.PITCH_H + 1);
        assertTrue(ball.checkCorner());
        ball.setBallPos(Pitch.PITCH_W, -1);
        assertTrue(ball.checkCorner());
        assertFalse(ball.checkOut());
    }

    /** A tutorial player with the ball at (240, 700) facing up charges for n ticks. */
    private int kickDistance(int n) {
        // In the kicking tutorial the player uses ScreenTutorial's ball and release flag, so both
        // are set before the press.
        ScreenTutorial.iTutorialType = ScreenTutorial.TUTORIAL_KICKING;
        ScreenTutorial.ball = new Ball(0, 0, null);
        FootbalPlayer p = new FootbalPlayer(0, Pitch.POSITION_DC, 1, new FootbalTeam(0, 4, null, Globals.iFormation));
        p.setPosition(240, 700);
        ScreenTutorial.ball.addBallToPlayer(p);
        p.executeByPress();
        for (int i = 0; i < n; i++) {
            p.update();
        }
        // The n held ticks charge the kick; the flag set here makes the next update release it.
        ScreenTutorial.bHasBeenReleased = true;
        p.update();
        assertFalse(p.hasBall());
        for (int i = 0; i < 200; i++) {
            ScreenTutorial.ball.update();
            p.update();
        }
        assertFalse(p.hasBall());
        // The distance is how far the ball got up from y 700 after 200 more ticks.
        return 700 - ScreenTutorial.ball.getBallY();
    }

    @Test
    public void aLongerChargeKicksFurther() {
        int shorter = kickDistance(5);
        assertTrue(shorter > 0);
        // A 20-tick charge must kick more than 100 further than a 5-tick one.
        assertTrue(kickDistance(20) > shorter + 100);
    }

    @Test
    public void thePassConeIsThirtyDegreesEitherSideWithinRange() {
        FootbalTeam team = new FootbalTeam(0, 4, null, Globals.iFormation);
        FootbalPlayer p = team.getPlayer(0), mate = team.getPlayer(1);
        p.setPosition(100, 400);
        p.updateHeading(200, 400);
        // Facing right from (100, 400), offset (87, 50) is about 29.9 degrees off and inside; (86,
        // 52) is about 31.2 degrees and outside; (87, -50) mirrors the first.
        mate.setPosition(187, 450);
        assertTrue(p.isPlayerForPass(mate));
        mate.setPosition(186, 452);
        assertFalse(p.isPlayerForPass(mate));
        mate.setPosition(187, 350);
        assertTrue(p.isPlayerForPass(mate));
        // p itself and a rival dead ahead are never pass targets.
        assertFalse(p.isPlayerForPass(p));
        FootbalPlayer rival = new FootbalTeam(1, 2, null, Globals.iFormation).getPlayer(0);
        rival.setPosition(200, 400);
        assertFalse(p.isPlayerForPass(rival));
        p.setPosition(0, 40);
        p.updateHeading(480, 800);
        // Along the line to (480, 800), a mate about 449 away is in range and one about 899 away
        // is not.
        mate.setPosition(240, 420);
        assertTrue(p.isPlayerForPass(mate));
        mate.setPosition(480, 800);
        assertFalse(p.isPlayerForPass(mate));
    }

    /** In a match, team2's player 5 holds the ball at (700, 1000) facing down. */
    private FootbalPlayer holder(Pitch pitch) {
        FootbalPlayer h = pitch.getTeam2().getPlayer(5);
        h.setPosition(700, 1000);
        h.updateHeading(700, 2000);
        pitch.getBall().addBallToPlayer(h);
        return h;
    }

    /** The slider slides from (x, y) toward (tx, ty). */
    private void slide(FootbalPlayer slider, int x, int y, int tx, int ty) {
        slider.setPosition(x, y);
        slider.updateHeading(tx, ty);
        slider.executeByPress();
        for (int i = 0; i < FootbalPlayer.SLIDE_TICKS; i++) {
            slider.update();
        }
    }

    @Test
    public void aSlideThatReachesTheBallTakesItOneThatHitsTheHolderIsAFoul() {
        new ScreenGame(false);
        Pitch pitch = ScreenGame.getPitch();
        FootbalPlayer h = holder(pitch), slider = pitch.getTeam1().getPlayer(3);
        // Sliding straight up from 100 below the holder takes the ball without a foul.
        slide(slider, 700, 1100, 700, 0);
        assertSame(slider, pitch.getBall().getOwner());
        assertFalse(h.hasBall());
        assertFalse(pitch.isFoul());

        h = holder(pitch);
        // Sliding from the left at y 985, 15 above the holder, hits the holder: team2 keeps the
        // ball and gets the foul.
        slide(slider, 600, 985, 700, 985);
        assertSame(h, pitch.getBall().getOwner());
        assertTrue(pitch.isFoul());
        assertSame(pitch.getTeam2(), pitch.getFouledTeam());
        assertSame(h, pitch.getFouledPlayer());
    }

    @Test
    public void aKickedBallGetsAwayFromAMarkerOnItAndIsTakenFurtherOn() {
        new ScreenGame(false);
        Pitch pitch = ScreenGame.getPitch();
        Ball ball = pitch.getBall();
        FootbalPlayer kicker = pitch.getTeam1().getPlayer(3), marker = pitch.getTeam2().getPlayer(3), taker = pitch.getTeam2().getPlayer(4);
        kicker.setPosition(700, 1000);
        kicker.updateHeading(700, 0);
        ball.addBallToPlayer(kicker);
        marker.setPosition(700, ball.getBallY());
        taker.setPosition(700, 850);
        kicker.shoot(700, 0, 24);
        // For up to 20 ticks the marker, standing on the ball's y, tries to catch first and the
        // taker, 150 up the line, second; the taker must win.
        for (int i = 0; i < 20 && !ball.hasOwner(); i++) {
            ball.catchBallTutorial(marker);
            ball.catchBallTutorial(taker);
            ball.update();
        }
        assertSame(taker, ball.getOwner());
    }

    @Test
    public void formationCellsAreMirroredForTheBottomSide() {
        new ScreenGame(false);
        Pitch pitch = ScreenGame.getPitch();
        pitch.getBall().lostBall();
        pitch.getTeam1().update(false, true);
        pitch.getTeam2().update(false, true);
        for (int i = 0; i < 10; i++) {
            int q = Pitch.getDefQuadByPos(Globals.iFormation[i]);
            FootbalPlayer bottom = pitch.getTeam1().getPlayer(i), top = pitch.getTeam2().getPlayer(i);
            // Team1's player i stands on cell numQQ - 1 - q, the mirror of its iFormation cell q,
            // while team2's y follows iFormation1.
            assertEquals(Pitch.getPosXByRealQuad(Pitch.numQQ - 1 - q), bottom.getPosX());
            assertEquals(Pitch.getPosYByRealQuad(Pitch.numQQ - 1 - q), bottom.getPosY());
            assertEquals(Pitch.getPosYByRealQuad(Pitch.getDefQuadByPos(Globals.iFormation1[i])), top.getPosY());
        }
        // Player 10 stands within QUAD_H of y PITCH_H for team1 and within QUAD_H of 0 for team2.
        assertTrue(pitch.getTeam1().getPlayer(10).getPosY() > Pitch.PITCH_H - Pitch.QUAD_H);
        assertTrue(pitch.getTeam2().getPlayer(10).getPosY() < Pitch.QUAD_H);
    }

    @Test
    public void theClosestOutfieldPlayerIsFoundAndSwitchedTo() {
        new ScreenGame(false);
        Pitch pitch = ScreenGame.getPitch();
        pitch.getBall().lostBall();
        pitch.getBall().setBallPos(700, Pitch.PITCH_H - 10);
        for (int i = 0; i < 11; i++) {
            pitch.getTeam1().getPlayer(i).setPosition(100 * i, 100);
        }
        // Player 10, right beside the ball, is passed over for player 4, about 294 away, while the
        // rest sit at y 100.
        pitch.getTeam1().getPlayer(10).setPosition(700, Pitch.PITCH_H);
        pitch.getTeam1().getPlayer(4).setPosition(650, Pitch.PITCH_H - 300);
        assertSame(pitch.getTeam1().getPlayer(4), pitch.getTeam1().getClosestPlayer());
        pitch.swapPlayers();
        assertSame(pitch.getTeam1().getPlayer(4), pitch.getActivePlayer());
        assertTrue(pitch.getActivePlayer().isActive());
    }
}

/*
 * Plays friendly matches started from the menu and checks the match rules. It covers a goal and
 * its kick-off, the clock through half time and full time back to the menu, restarts after an out,
 * a corner and a foul, and the pause screen. A final case checks that a keeper saves a straight
 * shot but not a hard one into the far corner. Each case calls startMatch first, since it sets the
 * pitch field. placeBall makes a team-1 player the ball's last toucher, which decides who gets the
 * restarts.
 */
package sk.minotra.spf;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class ScreenGameTest extends GameTestBase {
    private Pitch pitch;

    /** A friendly match started from the menu: team 0 against team 1 in the first formation. */
    private void startMatch() {
        tapItem(MyApplication.resTxt.getString("FRIENDLY"));
        tapItem(Globals.strTeamNames[0]);
        tapItem(Globals.strTeamNames[1]);
        tapItem(Globals.strFormations[0]);
        assertTrue(MyApplication.pActiveScreen instanceof ScreenGame);
        pitch = ScreenGame.getPitch();
        assertEquals(ScreenGame.MODE_PLAY, ScreenGame.iMode);
    }

    /** The ball, last touched by team1's player 2, free at (x, y). */
    private Ball placeBall(int x, int y) {
        Ball ball = pitch.getBall();
        // Giving the ball to the player and then losing it records him as its last toucher and
        // leaves it free.
        ball.addBallToPlayer(pitch.getTeam1().getPlayer(2));
        ball.lostBall();
        ball.setBallPos(x, y);
        return ball;
    }

    @Test
    public void aBallOverTheLineBetweenThePostsScoresOnceAndLeadsToAKickOff() {
        startMatch();
        // y = -10 at the middle of the width is over the top line between the posts; team 1 scores
        // there.
        placeBall(Pitch.PITCH_W >> 1, -10);
        tick(1);
        assertEquals(ScreenGame.MODE_GOAL, ScreenGame.iMode);
        // The message lasts MESSAGE_TICKS ticks: after 1 + (MESSAGE_TICKS - 1) ticks the mode is
        // still MODE_GOAL, and the next tick resumes play.
        tick(ScreenGame.MESSAGE_TICKS - 1);
        paint();
        assertEquals(ScreenGame.MODE_GOAL, ScreenGame.iMode);
        assertEquals(1, pitch.getTeam1().getScore());
        assertEquals(0, pitch.getTeam2().getScore());
        tick(1);
        assertEquals(ScreenGame.MODE_PLAY, ScreenGame.iMode);
        // Team 2, which conceded, kicks off with its player 9 at the centre point.
        assertSame(pitch.getTeam2().getPlayer(9), pitch.getBall().getOwner());
        assertEquals(Pitch.PITCH_W >> 1, pitch.getBall().getBallX());
        assertEquals(Pitch.PITCH_H2, pitch.getBall().getBallY());
    }

    @Test
    public void theClockLeadsToHalfTimeThenFullTimeAndBackToTheMenu() {
        // A 20-second half keeps the loop short; the time is set back to 3:00 at the end, since
        // Globals is shared by later cases.
        Globals.iTimeMin = 0;
        Globals.iTimeSec = 20;
        startMatch();
        List<Integer> modes = new ArrayList<>();
        for (int i = 0; i < 5000 && MyApplication.pActiveScreen != MyApplication.pScrMenu; i++) {
            tick(1);
            // Goal messages are skipped and repeats merged, so only the order of distinct modes is
            // recorded.
            if (ScreenGame.iMode != ScreenGame.MODE_GOAL && (modes.isEmpty() || modes.get(modes.size() - 1) != ScreenGame.iMode)) {
                modes.add(ScreenGame.iMode);
                paint();
            }
        }
        assertEquals(List.of(ScreenGame.MODE_PLAY, ScreenGame.MODE_HALF_TIME, ScreenGame.MODE_PLAY, ScreenGame.MODE_FULL_TIME), modes);
        assertSame(MyApplication.pScrMenu, MyApplication.pActiveScreen);
        assertNull(ScreenGame.getPitch());
        Globals.iTimeMin = 3;
        Globals.iTimeSec = 0;
    }

    @Test
    public void anOutACornerAndAFoulRestartPlayForTheRightTeam() {
        startMatch();
        // A ball over the left line at y 1000, last touched by team 1, goes to team 2 at (0,
        // 1000).
        Ball ball = placeBall(-5, 1000);
        tick(1);
        assertFalse(pitch.isOut());
        assertSame(pitch.getTeam2(), ball.getOwner().getTeam());
        assertEquals(0, ball.getOwner().getPosX());
        assertEquals(1000, ball.getOwner().getPosY());

        // A ball over the top line away from the posts, last touched by team 1, is taken by team
        // 1. The taker's x + y of 0 matches the corner at (0, 0).
        ball = placeBall(100, -5);
        tick(1);
        assertFalse(pitch.isCorner());
        assertSame(pitch.getTeam1(), ball.getOwner().getTeam());
        assertSame(ball.getOwner(), pitch.getActivePlayer());
        assertEquals(0, ball.getOwner().getPosX() + ball.getOwner().getPosY());

        FootbalPlayer fouled = pitch.getTeam2().getPlayer(7);
        pitch.getTeam1().getPlayer(3).setPosition(400, 800);
        // Team 1's player 3 fouls at (400, 800), so the fouled team-2 player gets the ball on that
        // spot.
        pitch.setFoul(true, pitch.getTeam1().getPlayer(3), fouled);
        tick(1);
        assertFalse(pitch.isFoul());
        assertSame(fouled, ball.getOwner());
        assertEquals(400, fouled.getPosX());
        assertEquals(800, fouled.getPosY());
    }

    @Test
    public void thePauseButtonPausesAndTheRightButtonLeavesForTheMenu() {
        startMatch();
        // The pause area is tapped; an unchanged ball x over ten ticks shows the match is frozen.
        tap(Resources.WIDTH - 10, 5);
        assertEquals(ScreenGame.MODE_PAUSE, ScreenGame.iMode);
        int x = pitch.getBall().getBallX();
        tick(10);
        paint();
        assertEquals(x, pitch.getBall().getBallX());
        // The left button resumes. Pausing again and pressing the right button leaves for the menu
        // and drops the pitch.
        tapLeftButton();
        assertEquals(ScreenGame.MODE_PLAY, ScreenGame.iMode);
        tap(Resources.WIDTH - 10, 5);
        tapRightButton();
        assertSame(MyApplication.pScrMenu, MyApplication.pActiveScreen);
        assertNull(ScreenGame.getPitch());
    }

    /** p turns toward x on the top goal line and shoots with the action held for n ticks. */
    private void shootAt(FootbalPlayer p, int x, int n) {
        // One steering tick toward a point a twentieth of the way from p to (x, 0) turns p to face
        // there while barely moving him.
        steer(p, p.getPosX() + (x - p.getPosX()) / 20, p.getPosY() - p.getPosY() / 20, 1, 1);
        // The length of the hold sets the shot's charge. The loop then waits at most 40 ticks
        // while play continues, so a goal or a stoppage ends it early.
        holdAction(n);
        for (int i = 0; i < 40 && ScreenGame.iMode == ScreenGame.MODE_PLAY; i++) {
            tick(1);
        }
    }

    /**
     * The user runs at the top goal and shoots from within 350 px of it: first straight at the
     * keeper until he saves, then hard into the corner away from him until it goes in.
     */
    @Test
    public void aShotStraightAtTheKeeperIsSavedAHardOneIntoTheOtherCornerScores() {
        // Ten-minute halves leave time for both attempts; the value goes back to 3 afterwards.
        Globals.iTimeMin = 10;
        startMatch();
        FootbalPlayer keeper = pitch.getTeam2().getPlayer(10);
        Ball ball = pitch.getBall();
        boolean saved = false;
        // Each pass makes one move: wait out a stoppage, chase a free ball, carry the ball to
        // within 350 px of the top, or shoot.
        while (pitch.getTeam1().getScore() == 0 && MyApplication.pActiveScreen instanceof ScreenGame) {
            FootbalPlayer p = pitch.getActivePlayer();
            if (ScreenGame.iMode != ScreenGame.MODE_PLAY) {
                tick(1);
            } else if (!p.hasBall()) {
                steer(p, ball.getBallX(), ball.getBallY(), 5, 3);
            } else if (p.getPosY() > 350) {
                steer(p, Pitch.PITCH_W >> 1, 300, 20, 3);
            } else if (!saved) {
                shootAt(p, keeper.getPosX(), 30);
                // A shot counts as saved when the keeper was the last to touch the ball.
                saved = ball.getLastTouch() == keeper;
            } else {
                // Aims at 895 or 505, whichever lies on the side of the centre away from the
                // keeper, with a longer charge of 45 ticks.
                shootAt(p, keeper.getPosX() < Pitch.PITCH_W >> 1 ? 895 : 505, 45);
            }
        }
        Globals.iTimeMin = 3;
        assertTrue(saved);
        assertEquals(1, pitch.getTeam1().getScore());
    }
}

/*
 * Walks the tutorial from the menu through its exercises. These are moving to marked squares with
 * the joystick, passing with the action button, kicking into bands and onto crosses, and a ball
 * coming back off the crossbar. Each case starts with startFromTheMenu, which leaves the tutorial
 * in instruction mode. Tapping through pages and pressing the left button or left soft key move it
 * on to the next exercise.
 */
package sk.minotra.spf;

import static org.junit.Assert.*;

import org.junit.Test;
import simple.input.Key;
import simple.input.Keys;

public class ScreenTutorialTest extends GameTestBase {
    private ScreenTutorial startFromTheMenu() {
        tapItem(MyApplication.resTxt.getString("TUTORIAL"));
        ScreenTutorial tutorial = MyApplication.pScrTutorial;
        assertSame(tutorial, MyApplication.pActiveScreen);
        tick(1);
        assertEquals(tutorial.MODE_INSTRUCTION, tutorial.iMode);
        return tutorial;
    }

    @Test
    public void theMovementExerciseIsWalkedThroughWithTheJoystick() {
        ScreenTutorial tutorial = startFromTheMenu();
        // The left soft key leaves the instruction page for the movement exercise.
        app.keyPressed(new Key(Keys.KEY_FNLEFT, 0));
        assertEquals(tutorial.MODE_TUTORIAL, tutorial.iMode);
        paint();
        // Each steer aims half a sprite into a square and stops once the player is within half a
        // sprite of that point on both axes.
        int half = Resources.pSprPlayerH >> 1;
        FootbalPlayer player = ScreenTutorial.fbPl;
        steer(player, tutorial.iSqPosX + half, ScreenTutorial.POS_SQR + half, half, 100);
        // Reaching the first square moves iQuadIdx to 1.
        assertEquals(1, ScreenTutorial.iQuadIdx);
        steer(player, ScreenTutorial.POS_SQR + half, tutorial.iSqPosY + half, half, 100);
        steer(player, Resources.WIDTH - half - ScreenTutorial.POS_SQR, tutorial.iSqPosY + half, half, 100);
        // After the third square the exercise ends: back to instructions at phase 1, with the
        // controls switched off.
        assertEquals(tutorial.MODE_INSTRUCTION, tutorial.iMode);
        assertEquals(1, tutorial.iTutorialPhase);
        assertFalse(MyApplication.cntrl.bOn);
    }

    @Test
    public void aPassWithTheActionButtonCompletesPassingAndTheLastPageLeadsToTheMenu() {
        ScreenTutorial tutorial = startFromTheMenu();
        // Eight page taps reach phase 6, where the left button starts the passing exercise.
        for (int i = 0; i < 8; i++) {
            tap(Resources.WIDTH - 100, Resources.HEIGHT >> 1);
        }
        assertEquals(6, tutorial.iTutorialPhase);
        tapLeftButton();
        assertEquals(ScreenTutorial.TUTORIAL_PASSING, ScreenTutorial.iTutorialType);
        assertNotNull(ScreenTutorial.passingPlayer);
        paint();
        // A one-tick press passes; within 80 ticks the ball leaves the player and the phase moves
        // to 7.
        holdAction(1);
        tick(80);
        assertNotSame(ScreenTutorial.fbPl, ScreenTutorial.ball.getOwner());
        assertEquals(tutorial.MODE_INSTRUCTION, tutorial.iMode);
        assertEquals(7, tutorial.iTutorialPhase);
        // Phase 8 is marked complete directly to reach the last page. From there the left button
        // returns to the menu and the cross sprite is released.
        tutorial.tutorialComplete(8);
        paint();
        tap(100, Resources.HEIGHT >> 1);
        tapLeftButton();
        assertTrue(MyApplication.pActiveScreen instanceof ScreenMenu);
        assertNull(Resources.pSprCross);
        // The menu still ticks, paints and answers taps after the tutorial.
        tick(1);
        paint();
        tapItem(MyApplication.resTxt.getString("OPTIONS"));
        assertEquals(ScreenMenu.PAGE_OPTIONS, MyApplication.pScrMenu.iPage);
    }

    @Test
    public void theKickingBandsAndTheScoringCrossesAreWithinTheKicksReach() {
        ScreenTutorial tutorial = startFromTheMenu();
        tap(Resources.WIDTH - 100, Resources.HEIGHT >> 1);
        tap(Resources.WIDTH - 100, Resources.HEIGHT >> 1);
        tapLeftButton();
        FootbalPlayer player = ScreenTutorial.fbPl;
        // Turns the player toward the top edge in one tick without moving him far.
        steer(player, player.getPosX(), 0, 1, 1);
        // Four charges of growing length, each followed by 120 ticks for the ball to settle,
        // finish the band exercise at phase 3.
        for (int charge : new int[]{17, 21, 25, 29}) {
            holdAction(charge);
            tick(120);
        }
        assertEquals(3, tutorial.iTutorialPhase);
        tapLeftButton();
        // Full-charge kicks at the left cross, the centre and the right cross on the goal line
        // finish phase 4.
        for (int x : new int[]{ScreenTutorial.GOAL_X, Resources.WIDTH >> 1, Resources.WIDTH - ScreenTutorial.GOAL_X}) {
            steer(player, x, tutorial.goalUp.getGoalY(), 1, 1);
            holdAction(FootbalPlayer.MAX_CHARGE);
            tick(150);
        }
        assertEquals(tutorial.MODE_INSTRUCTION, tutorial.iMode);
        assertEquals(4, tutorial.iTutorialPhase);
    }

    @Test
    public void aBallOverTheCrossbarIsNoGoalAndComesBackAsOneOffAPostDoes() {
        ScreenTutorial tutorial = startFromTheMenu();
        Ball ball = ScreenTutorial.ball;
        // Kicks from the centre and from one pixel inside the left post, each at angle 270 and
        // starting at y 50. The ball is never in the goal, and after the second update it is below
        // y 46 again.
        for (int x : new int[]{Resources.WIDTH >> 1, (Resources.WIDTH - tutorial.goalUp.iRealGoalWidth >> 1) + 1}) {
            ball.lostBall();
            ball.setBallPos(x, 50);
            ball.kick(270, 4 << 8, 60 << 8);
            ball.update();
            assertFalse(tutorial.goalUp.isInGoalTutorial(x, ball.getBallY(), ball.getBallZ()));
            ball.update();
            assertTrue(ball.getBallY() > 46);
        }
    }
}

/*
 * Drives the menu by tapping items and checks where each one leads: a friendly match with its
 * teams and formation, a new or continued cup, the options and the tutorial. The options case
 * starts a new application to show that the choices were stored in the profile. The cup cases play
 * two-second matches whose scores are set by hand. They follow the cup through its group and
 * knock-out phases, its save file and the simulated results of the other matches.
 */
package sk.minotra.spf;

import static org.junit.Assert.*;

import org.junit.Test;

public class ScreenMenuTest extends GameTestBase {
    private static String text(String key) {
        return MyApplication.resTxt.getString(key);
    }

    private static ScreenMenu menu() {
        return (ScreenMenu) MyApplication.pActiveScreen;
    }

    @Test
    public void eachMainPageItemStartsItsJob() {
        // The profile folder is new, so no cup is saved and the continue item is missing.
        assertFalse(java.util.Arrays.asList(menu().saItems).contains(text("CONTINUE_CUP")));
        tapItem(text("FRIENDLY"));
        tapItem(Globals.strTeamNames[3]);
        // Tapping the same team again as the enemy leaves the page unchanged, so a team cannot
        // play itself.
        tapItem(Globals.strTeamNames[3]);
        assertEquals(ScreenMenu.PAGE_ENEMY_TEAM, menu().iPage);
        tapItem(Globals.strTeamNames[4]);
        tapItem(Globals.strFormations[1]);
        // The second formation item makes iFormation2 the array in use.
        assertSame(Globals.iFormation2, Globals.iFormation);
        assertEquals(3, Globals.iMyTeamIdx);
        assertEquals(4, Globals.iEnemyTeamIdx);
        assertNotNull(ScreenGame.getPitch());
        tap(Resources.WIDTH - 10, 5);
        tapRightButton();

        tapItem(text("NEW_CUP"));
        tapItem(Globals.strTeamNames[5]);
        assertEquals(ScreenMenu.PAGE_CUP, menu().iPage);
        assertEquals(5, MyApplication.cup.getPlayerCountryIdx());
        // A new cup is saved at once, which is why the continue item appears on the main page.
        assertTrue(Globals.existCupSave());
        paint();
        tapRightButton();
        tapItem(text("CONTINUE_CUP"));
        assertEquals(ScreenMenu.PAGE_CUP, menu().iPage);
        tapRightButton();

        tapItem(text("OPTIONS"));
        assertEquals(ScreenMenu.PAGE_OPTIONS, menu().iPage);
        tapRightButton();
        tapItem(text("TUTORIAL"));
        assertTrue(MyApplication.pActiveScreen instanceof ScreenTutorial);
    }

    @Test
    public void optionsChangedThroughTheMenuAreInTheProfileAfterANewStart() {
        tapItem(text("OPTIONS"));
        // Taps the first four option rows once each. After the restart the profile holds
        // difficulty 1, match and cup times of 3:30, and German.
        for (int i = 0; i < 4; i++) {
            tap(Resources.WIDTH >> 1, Resources.getWindowPaintY() + 12 + i * ScreenMenu.ITEM_H);
        }
        paint();
        // These values are overwritten on the new start, so the asserted ones can only come from
        // the profile.
        Globals.iSelectedDiff = 0;
        Globals.iTimeMin = Globals.iCupTimeMin = 9;
        Globals.iSelectedLang = 0;
        app = new MyApplication();
        assertEquals(1, Globals.iSelectedDiff);
        assertEquals(3, Globals.iTimeMin);
        assertEquals(30, Globals.iTimeSec);
        assertEquals(3, Globals.iCupTimeMin);
        assertEquals(30, Globals.iCupTimeSec);
        assertEquals("DE", Globals.strLang);
        assertEquals(new TextResource("DE").getString("OPTIONS"), text("OPTIONS"));
        assertEquals(new TextResource("DE").getString("18"), Globals.strDiff[1]);
        // The seconds go back to 0, which the other cases expect.
        Globals.iCupTimeSec = Globals.iTimeSec = 0;
    }

    /** A new cup for team 0, its three group matches won. */
    private void winTheGroup() {
        tapItem(text("NEW_CUP"));
        tapItem(Globals.strTeamNames[0]);
        for (int i = 0; i < 3; i++) {
            playCupMatch(3, 0);
        }
    }

    /** From the cup page, a cup match of two seconds that ends my : enemy. */
    private void playCupMatch(int my, int enemy) {
        // Two-second matches end quickly, and the score set right after kick-off becomes the
        // result.
        Globals.iCupTimeMin = 0;
        Globals.iCupTimeSec = 2;
        int opponent = MyApplication.cup.getOpponentTeamNation();
        tapLeftButton();
        assertEquals(opponent, Globals.iEnemyTeamIdx);
        ScreenGame.getPitch().getTeam1().setScore(my);
        ScreenGame.getPitch().getTeam2().setScore(enemy);
        // Allows at most 500 ticks for the match to end and the menu to return on the cup page.
        for (int i = 0; i < 500 && !(MyApplication.pActiveScreen instanceof ScreenMenu); i++) {
            tick(1);
        }
        assertEquals(ScreenMenu.PAGE_CUP, menu().iPage);
        paint();
        Globals.iCupTimeMin = 3;
        Globals.iCupTimeSec = 0;
    }

    @Test
    public void aCupIsPlayedPastPhaseThreeToTheFinal() {
        winTheGroup();
        Cup cup = MyApplication.cup;
        // Three group wins reach phase 4, the first knock-out round, with the header WIN1.
        assertEquals(4, cup.getCurrentCupPhase());
        assertEquals(text("WIN1"), cup.getHeader());
        assertTrue(cup.isPlayerInCup());
        playCupMatch(1, 0);
        assertEquals(5, cup.getCurrentCupPhase());
        playCupMatch(2, 1);
        assertEquals(6, cup.getCurrentCupPhase());
        assertTrue(Globals.existCupSave());
        // Winning phase 6 wins the cup and deletes its save; the left button then returns to the
        // main page.
        playCupMatch(4, 2);
        assertEquals(text("CUP_WON"), menu().strCupEnd);
        assertFalse(Globals.existCupSave());
        tapLeftButton();
        assertEquals(ScreenMenu.PAGE_MAIN, menu().iPage);
    }

    @Test
    public void aTeamThatLosesAKnockOutMatchIsOutAndItsSaveDeleted() {
        winTheGroup();
        // A knock-out defeat puts the player out of the cup and deletes the save.
        playCupMatch(0, 1);
        assertFalse(MyApplication.cup.isPlayerInCup());
        assertEquals(text("CUP_OUT"), menu().strCupEnd);
        assertFalse(Globals.existCupSave());
    }

    @Test
    public void aContinuedCupResumesWhereItWasSaved() {
        tapItem(text("NEW_CUP"));
        tapItem(Globals.strTeamNames[6]);
        playCupMatch(2, 1);
        int[][] teams = MyApplication.cup.iCupTeams;
        // The team index is changed before the restart, so 6 can only come back from the save.
        Globals.iMyTeamIdx = 0;
        app = new MyApplication();
        tapItem(text("CONTINUE_CUP"));
        Cup cup = MyApplication.cup;
        assertEquals(1, cup.getCurrentCupPhase());
        assertEquals(6, Globals.iMyTeamIdx);
        assertArrayEquals(teams, cup.iCupTeams);
        assertEquals(1, cup.iCupTeams[6][1]);
        // After the 2:1 win, team 6's row holds 1 in column 1 and its two goals in column 5.
        assertEquals(2, cup.iCupTeams[6][5]);
    }

    @Test
    public void aSimulatedMatchAddsItsGoalsToTheScoreOfTheWinnerOrOfBothInADraw() {
        tapItem(text("NEW_CUP"));
        tapItem(Globals.strTeamNames[0]);
        Cup cup = MyApplication.cup;
        int[][] t = cup.iCupTeams;
        // a is the first team of the next group of four, wrapping at 16, so a and b are never the
        // player's team. For player index 0, a is 4 and b is 5; for 13, a is 0.
        int a = (cup.getPlayerIdx() / 4 * 4 + 4) % 16, b = a + 1;
        for (int i = 0; i < 60; i++) {
            int[] was = {t[a][1], t[b][1], t[a][5], t[b][5]};
            cup.evaluateMatch(a, b, true);
            int goalsA = t[a][5] - was[2], goalsB = t[b][5] - was[3];
            // A rise in column 1 of either team marks a win, and only the winner adds 1 to 4 goals
            // to column 5. Otherwise it is a draw and both add the same count.
            if (t[a][1] > was[0] || t[b][1] > was[1]) {
                assertEquals(0, Math.min(goalsA, goalsB));
                assertTrue(Math.max(goalsA, goalsB) >= 1 && Math.max(goalsA, goalsB) <= 4);
            } else {
                assertEquals(goalsA, goalsB);
            }
        }
    }
}

/*
 * Checks the static WattenService helpers against per-team point lists, an action history and
 * per-team Bummerl lists. Each test builds its own mutable lists, calls the service and then
 * checks either the returned value or how the lists were changed. The undo test depends on call
 * order: undoBummerl runs while the winning points are still in the lists, and only then does
 * removeLastActionAndPoints take them out.
 */
package de.lantelor.wattenzaehler.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.lantelor.wattenzaehler.dataclasses.Action;
import de.lantelor.wattenzaehler.dataclasses.Team;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class WattenServiceTest {

    /**
     * Copies into an ArrayList because the service removes elements, and the fixed-size list from
     * Arrays.asList would reject that.
     */
    private static List<Integer> list(Integer... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    @Test
    public void loserBummerlDependsOnItsPointsAndOpeningRun() {
        Action loser3 = new Action(Team.TEAM1, 3), loser2 = new Action(Team.TEAM1, 2), winner = new Action(Team.TEAM2, 15);
        // The loser has no points at all, and with 5 as the limit the expected value is 2.
        assertEquals(2, WattenService.calculateBummerlForLooser(list(), Arrays.asList(winner), 5, Team.TEAM1));
        // The loser's 3 and 2 reach 5 before the winner's action comes, so the value rises to 4.
        assertEquals(4, WattenService.calculateBummerlForLooser(list(3, 2), Arrays.asList(loser3, loser2, winner), 5, Team.TEAM1));
        // The winner scored before the loser reached the oxen height.
        assertEquals(1, WattenService.calculateBummerlForLooser(list(3, 2), Arrays.asList(loser3, winner, loser2), 5, Team.TEAM1));
    }

    @Test
    public void gameIsOverWhenEitherTeamReachesTheTarget() {
        // 10 + 4 = 14 and 14 both stay below the target of 15, so the game goes on.
        assertFalse(WattenService.isGameOver(list(10, 4), list(14), 15));
        // 10 + 5 = 15 is exactly the target, so reaching it is enough without going past it.
        assertTrue(WattenService.isGameOver(list(10, 5), list(), 15));
        assertTrue(WattenService.isGameOver(list(), list(17), 15));
    }

    @Test
    public void undoRemovesTheLastActionFromItsTeamAndTheLosersBummerl() {
        List<Integer> team1 = list(3), team2 = list(15), bummerl1 = list(2, 1), bummerl2 = list(4);
        List<Action> actions = new ArrayList<>(Arrays.asList(new Action(Team.TEAM1, 3), new Action(Team.TEAM2, 15)));

        // Team two's 15 reaches the target, so the last entry of team one's Bummerl list, the
        // loser's, is dropped and team two's list stays as it is.
        WattenService.undoBummerl(team1, team2, bummerl1, bummerl2, 15);
        assertEquals(list(2), bummerl1);
        assertEquals(list(4), bummerl2);
        // The last action belongs to TEAM2, so only team two's last points entry is removed.
        WattenService.removeLastActionAndPoints(team1, team2, actions);
        assertEquals(list(3), team1);
        assertEquals(list(), team2);
        assertEquals(1, actions.size());

        // Nobody reached the target: no Bummerl is taken back.
        WattenService.undoBummerl(team1, team2, bummerl1, bummerl2, 15);
        assertEquals(list(2), bummerl1);
        WattenService.removeLastActionAndPoints(team1, team2, actions);
        // The history is already empty here, and this call is expected to leave every list empty
        // without failing.
        WattenService.removeLastActionAndPoints(team1, team2, actions);
        assertEquals(list(), team1);
        assertTrue(actions.isEmpty());
    }
}

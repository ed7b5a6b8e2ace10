/*
 * Checks the round queries against the rounds insertTestData writes. With the names given in
 * swapped order, getRoundsToTeams still returns all 10 rounds between the two test teams,
 * whichever of them won, and Team2 won one of them. The other pair has one round, and the table
 * holds 11 rounds in all.
 */
package de.lantelor.wattenzaehler.database;

import static org.junit.Assert.assertEquals;

import de.lantelor.wattenzaehler.dataclasses.Round;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    @Test
    public void roundsToTeamsTakesEitherWinnerAndLeavesOtherTeamsOut() {
        DataBaseHelper dbHelper = new DataBaseHelper(RuntimeEnvironment.getApplication());
        dbHelper.insertTestData();

        List<Round> rounds = dbHelper.getRoundsToTeams("Team2", "Team1");
        assertEquals(10, rounds.size());
        int team2Won = 0;
        for (Round round : rounds) {
            team2Won += round.getWinner().equals("Team2") ? 1 : 0;
        }
        assertEquals(1, team2Won);
        assertEquals(1, dbHelper.getRoundsToTeams("js", "db").size());
        assertEquals(11, dbHelper.getAllRounds().size());
    }
}

/*
 * Checks how WattenStatisticsService groups rounds into per-day pairs and how it counts the days a
 * player has won. The rounds are given out of order across two days, and the result of sortInList
 * is passed straight to detectWonGames.
 */
package de.lantelor.wattenzaehler.services;

import static org.junit.Assert.assertEquals;

import de.lantelor.wattenzaehler.dataclasses.DateRoundsPair;
import de.lantelor.wattenzaehler.dataclasses.Round;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class WattenStatisticsServiceTest {

    @Test
    public void roundsAreGroupedPerDayAndADayIsWonWithFewerBummerl() {
        // Uses the deprecated Date constructor, which takes the year minus 1900 and a month
        // counted from zero. Morning and evening fall on the same day, and nextDay falls on the
        // day after.
        Date morning = new Date(124, 2, 1, 9, 0), evening = new Date(124, 2, 1, 22, 0), nextDay = new Date(124, 2, 2, 9, 0);
        List<DateRoundsPair> pairs = WattenStatisticsService.sortInList(Arrays.asList(
                new Round("A", "B", 2, morning), new Round("B", "A", 1, nextDay), new Round("B", "A", 1, evening),
                new Round("A", "B", 1, nextDay)));

        assertEquals(2, pairs.size());
        assertEquals(2, pairs.get(0).getRounds().size());
        // The evening round comes second within day one, after the morning round.
        assertEquals(evening, pairs.get(0).getRounds().get(1).getTimeStamp());
        // Day one: A lost 1, B lost 2, so A won it. Day two is a tie and counts for nobody.
        assertEquals(1, WattenStatisticsService.detectWonGames(pairs, "A"));
        // B lost more on day one and day two ended in a tie, so B has no won days.
        assertEquals(0, WattenStatisticsService.detectWonGames(pairs, "B"));
    }
}

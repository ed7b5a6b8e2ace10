/*
 * Groups rounds by calendar day and counts the days a team won. sortInList keeps the order in
 * which each day first appears. detectWonGames then compares bummerl totals for each day.
 */
package de.lantelor.wattenzaehler.services;

import de.lantelor.wattenzaehler.dataclasses.DateRoundsPair;
import de.lantelor.wattenzaehler.dataclasses.Round;

import java.util.ArrayList;
import java.util.List;

public class WattenStatisticsService {

    public static List<DateRoundsPair> sortInList(List<Round> rounds){
        List<DateRoundsPair> pairs = new ArrayList<>();
        for(Round round:rounds){
            boolean not_in = true;
            for(DateRoundsPair pair:pairs){
                if(round.isSameDay(pair.getRoundDate())){
                    pair.getRounds().add(round);
                    not_in = false;
                }
            }
            if(not_in){
                DateRoundsPair new_pair = new DateRoundsPair(round.getTimeStamp());
                new_pair.getRounds().add(round);
                pairs.add(new_pair);
            }
        }
        return pairs;
    }

    public static int detectWonGames(List<DateRoundsPair> pairs, String teamName){
        int won_games = 0;
        for (DateRoundsPair pair:pairs) {
            int my_count_bummerl = 0;
            int opp_count_bummerl = 0;
            for (Round round:pair.getRounds()) {
                // A round counts against the named team only when that team is its loser; any
                // other loser adds to the opponents' total.
                if(teamName.equals((round.getLoser()))){
                    my_count_bummerl = my_count_bummerl+round.getBummerl();
                }else{
                    opp_count_bummerl = opp_count_bummerl+round.getBummerl();
                }
            }
            // A day counts as won only when the team has strictly fewer bummerl than the
            // opponents. A tie, such as 2 against 2, is not a win.
            if(my_count_bummerl<opp_count_bummerl){
                won_games = won_games + 1;
            }
        }
        return won_games;
    }
}

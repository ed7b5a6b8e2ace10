/*
 * Static scoring rules for a game. Each team's points are a list of hand scores, and actions
 * record in order which team scored. A game ends once either team's sum reaches oxen_height. The
 * bummerl value then depends on how the given team scored. The undo methods take back the last
 * action and its score, or the last bummerl.
 */
package de.lantelor.wattenzaehler.services;

import de.lantelor.wattenzaehler.dataclasses.Action;
import de.lantelor.wattenzaehler.dataclasses.Team;

import java.util.List;

public class WattenService {

    // 2 if the loser scored nothing, 4 if the loser's opening run of actions
    // reached oxen_height before the other team scored, otherwise 1
    public static int calculateBummerlForLooser(List<Integer> points,List<Action> actions, int oxen_height, Team team){
        int calculatedPoints = sumPointsOfTeam(points);
        // An empty points list also sums to 0 and gives 2.
        if(calculatedPoints == 0){
            return 2;
        }
        else{
            int current_points = 0;
            boolean reached_oxen_height = false;
            for(Action current:actions){
                // The height is checked before each action. Example with oxen_height 11 and
                // actions A3, A4, A5, B2 for team A: the sum goes 3, 7, 12, then at B2 12 >= 11
                // sets the flag and the result is 4.
                if(current_points >= oxen_height){
                    reached_oxen_height = true;
                    break;
                }
                else{
                    // The else-if is the exact opposite of this test, so the first action by
                    // another team ends the opening run.
                    if(current.getTeam() == team){
                        current_points = current_points + current.getPoints();
                    }
                    else if (current.getTeam() != team){
                        break;
                    }
                }
            }
            if(reached_oxen_height){
                return 4;
            }
            else {
                return 1;
            }
        }
    }

    public static int sumPointsOfTeam(List<Integer> points){
        int calculatedPoints = 0;
        for (int i:points) {
            calculatedPoints += i;
        }
        return calculatedPoints;
    }

    public static int sumBummerlOfTeam(List<Integer> bummerl){
        int calculatedBummerl = 0;
        for (int i:bummerl) {
            calculatedBummerl += i;
        }
        return calculatedBummerl;
    }

    public static boolean isGameOver(List<Integer> team1Points, List<Integer> team2Points, int oxen_height){
        if(sumPointsOfTeam(team1Points) >=oxen_height){
            return true;
        }else{
            return sumPointsOfTeam(team2Points) >= oxen_height;
        }
    }

    /**
     * Keeps the three lists in step: the score removed is the last one of the team named by the
     * last action. An empty action list does nothing.
     */
    public static void removeLastActionAndPoints(List<Integer> team1Points, List<Integer> team2Points, List<Action> actions){
        int sizeOfList = actions.size();
        if(sizeOfList>0){
            Action last = actions.get(sizeOfList-1);
            if(last.getTeam() == Team.TEAM1)
                team1Points.remove(team1Points.size()-1);
            else if (last.getTeam() == Team.TEAM2)
                team2Points.remove(team2Points.size()-1);

            actions.remove(sizeOfList-1);
        }
    }

    // the bummerl belongs to the team that did not reach oxen_height
    public static void undoBummerl(List<Integer> team1Points, List<Integer> team2Points, List<Integer> team1Bummerl, List<Integer> team2Bummerl, int oxen_height){
        // Team 1's sum is checked first. If team 2 has no bummerl, the team 2 condition is tried
        // instead.
        if(sumPointsOfTeam(team1Points) >= oxen_height && team2Bummerl.size() != 0){
            team2Bummerl.remove(team2Bummerl.size()-1);
        } else if(sumPointsOfTeam(team2Points) >= oxen_height && team1Bummerl.size() != 0){
            team1Bummerl.remove(team1Bummerl.size()-1);
        }
    }
}

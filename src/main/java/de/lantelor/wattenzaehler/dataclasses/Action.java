package de.lantelor.wattenzaehler.dataclasses;

import java.io.Serializable;

/**
 * One scored game of a round: the team that scored it and its points.
 */
public class Action implements Serializable {

    private Team team;
    private int points;

    public Action(Team team, int points) {
        this.team = team;
        this.points = points;
    }

    public Team getTeam() {
        return team;
    }

    public int getPoints() {
        return points;
    }
}

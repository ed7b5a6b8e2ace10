/*
 * Fixes the two sides of a game as constants, each with a number and a default display name read
 * through the public getters. The setters are private, so code outside the enum cannot change
 * these values.
 */
package de.lantelor.wattenzaehler.dataclasses;

import java.io.Serializable;

/**
 * This class represents the two teams in the round.
 *
 */

public enum Team implements Serializable {

    TEAM1(1, "Team 1"),
    TEAM2(2, "Team 2");


    private String teamname;
    private int teamnummer;

    //Constructor
    Team(int teamnummer, String teamname){
        this.teamnummer = teamnummer;
        this.teamname = teamname;
    }


    private void setTeamnummer(int teamnummer) {
        this.teamnummer = teamnummer;
    }

    private void setTeamname(String teamname) {
        this.teamname = teamname;
    }

    public String getTeamname() {
        return teamname;
    }

    public int getTeamnummer() {
        return teamnummer;
    }
}

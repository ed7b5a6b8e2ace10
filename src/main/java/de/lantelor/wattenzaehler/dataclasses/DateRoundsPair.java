/*
 * Groups rounds under one date. The date is set at construction and can be replaced later, and
 * callers add rounds through the live list that getRounds returns.
 */
package de.lantelor.wattenzaehler.dataclasses;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateRoundsPair {

    Date roundDate;
    List<Round> rounds = new ArrayList<>();


    public DateRoundsPair(Date roundDate) {
        this.roundDate = roundDate;
    }

    public Date getRoundDate() {
        return roundDate;
    }

    public void setRoundDate(Date roundDate) {
        this.roundDate = roundDate;
    }

    public List<Round> getRounds() {
        return rounds;
    }
}

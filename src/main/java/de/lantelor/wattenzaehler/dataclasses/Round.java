/*
 * Holds one round: winner, loser, bummerl count, timestamp, and a database id that stays 0 until
 * the round is rebuilt from a stored row. Rounds sort by timestamp and can be checked for falling
 * on a given calendar day. They cross process boundaries as a Parcelable whose read and write
 * sequences mirror each other.
 */
package de.lantelor.wattenzaehler.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * This class represent a round with two teams in watten.
 * On instance will be created for every round.
 *
 */

public class Round implements Comparable, Parcelable {
    private int id;
    private String winner;
    private String loser;
    private int bummerl;
    private Date timeStamp;

    /**
     * Leaves id at 0. Used for rounds that are not yet stored.
     */
    public Round(String winner, String loser, int bummerl, Date timeStamp) {
        this.winner = winner;
        this.loser = loser;
        this.bummerl = bummerl;
        this.timeStamp = timeStamp;
    }

    /**
     * Used when rebuilding a database row, where the id is known.
     */
    public Round(int id, String winner, String loser, int bummerl, Date timeStamp) {
        this.id = id;
        this.winner = winner;
        this.loser = loser;
        this.bummerl = bummerl;
        this.timeStamp = timeStamp;
    }

    public Round(){

    }

    @Override
    public String toString() {
        return "Round{" +
                "id=" + id +
                ", winner='" + winner + '\'' +
                ", loser='" + loser + '\'' +
                ", bummerl=" + bummerl +
                ", timeStamp=" + timeStamp +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWinner() {
        return winner;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public String getLoser() {
        return loser;
    }

    public void setLoser(String loser) {
        this.loser = loser;
    }

    public int getBummerl() {
        return bummerl;
    }

    public void setBummerl(int bummerl) {
        this.bummerl = bummerl;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }


    /**
     * Orders by timestamp, earliest first. If this round is at 14:00 and the other at 13:00, the
     * other one is before, so 1 is returned and this round sorts after it. The argument must be a
     * Round and both timestamps must be non-null, or the cast or the call throws.
     */
    @Override
    public int compareTo(Object o) {
        if (((Round) o).getTimeStamp().before(getTimeStamp())){
            return 1;
        }
        else if (((Round) o).getTimeStamp().after(getTimeStamp())){
            return -1;
        }
        else {
            return 0;
        }
    }

    /**
     * Compares year, month and day of month through the Date getters, which use the default time
     * zone. Time of day is ignored, so 13:00 and 23:59 on the same day count as the same day.
     */
    public boolean isSameDay(Date other){
        if ( (other.getYear() == this.getTimeStamp().getYear())
                && (other.getMonth() == this.getTimeStamp().getMonth())
                && (other.getDate() == this.getTimeStamp().getDate()) ){
            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild Round instances and arrays from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Round createFromParcel(Parcel source) {
            return new Round(source);
        }

        @Override
        public Round[] newArray(int size) {
            return new Round[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other would misread the parcel.
     */
    public Round(Parcel source){
        id = source.readInt();
        winner = source.readString();
        loser = source.readString();
        bummerl = source.readInt();
        timeStamp = (Date) source.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(winner);
        dest.writeString(loser);
        dest.writeInt(bummerl);
        // The Date is written as a Serializable and read back with readSerializable.
        dest.writeSerializable(timeStamp);
    }
}

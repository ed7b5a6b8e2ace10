package de.lantelor.wattenzaehler.database;

import android.provider.BaseColumns;

/**
 * Contrat class for a database for watten. Inner class define the table contents with Inner Classes,
 * which implements the BaseColumns Interface to inherit the Columns _ID and _COUNT.
 */

public final class DataBaseContract {
    //To inhibit, a constructor will be created, so the class can only be instantiated inside itself
    private DataBaseContract() {}


    /**
     * Rows use their own "ID" primary key. The _ID and _COUNT names inherited from BaseColumns are
     * not columns of this table.
     */
    public static class Round implements BaseColumns {
        public final static String TABLE_NAME = "Round";
        public static final String COLUMN_ROUND_ID = "ID";
        public static final String COLUMN_WINNER = "Winner";
        public static final String COLUMN_LOSER = "Loser";
        public static final String COLUMN_BUMMERL = "Bummerl";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }
}

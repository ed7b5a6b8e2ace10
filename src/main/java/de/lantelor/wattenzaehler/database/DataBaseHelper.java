/*
 * Stores finished rounds in one SQLite table and reads them back as Round objects.
 * SQLiteOpenHelper runs onCreate when the database file is first created, and onUpgrade or
 * onDowngrade when the stored version differs from DATABASE_VERSION; both of those drop the table
 * and rebuild it empty. Inserts turn a Round into ContentValues, with the timestamp flattened to a
 * digit string. Queries walk a cursor in projection order and rebuild each row through the
 * id-taking Round constructor and convertStringToDate.
 */
package de.lantelor.wattenzaehler.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.lantelor.wattenzaehler.dataclasses.Round;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * SQLite assigns the ID on insert. The timestamp is stored as TEXT in the yyyyMMddHHmmss form
     * produced by convertDateToString.
     */
    private static final String SQL_CREATE_ROUND =
            "CREATE TABLE " + DataBaseContract.Round.TABLE_NAME + " (" +
                    DataBaseContract.Round.COLUMN_ROUND_ID +" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    DataBaseContract.Round.COLUMN_WINNER + " TEXT," +
                    DataBaseContract.Round.COLUMN_LOSER + " TEXT," +
                    DataBaseContract.Round.COLUMN_BUMMERL + " INTEGER," +
                    DataBaseContract.Round.COLUMN_TIMESTAMP + " TEXT)";

    private static final String SQL_DELETE_ROUND =
            "DROP TABLE IF EXISTS " + DataBaseContract.Round.TABLE_NAME;

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, which drops
     * every stored round.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "Interesting.db";


    /**
     * Opens the default database file with the default cursor factory at the current version.
     */
    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null , DATABASE_VERSION);
    }

    public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }



    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ROUND);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_ROUND);
        onCreate(db);
    }

    /**
     * A downgrade is handled like an upgrade, so a version mismatch in either direction ends with
     * an empty, freshly created table.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Empties the round table by dropping and recreating it with the same statements used for
     * creation and upgrade.
     */
    public void dropAndCreateTables(){
        getReadableDatabase().execSQL(SQL_DELETE_ROUND);
        getReadableDatabase().execSQL(SQL_CREATE_ROUND);
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails. The
     * round's own id field is not written, because the AUTOINCREMENT column supplies it.
     */
    public long insertRound(Round round){
        ContentValues contentValues = new ContentValues();
        contentValues.put(DataBaseContract.Round.COLUMN_WINNER, round.getWinner());
        contentValues.put(DataBaseContract.Round.COLUMN_LOSER, round.getLoser());
        contentValues.put(DataBaseContract.Round.COLUMN_BUMMERL, round.getBummerl());
        contentValues.put(DataBaseContract.Round.COLUMN_TIMESTAMP, convertDateToString(round.getTimeStamp()));
        return getReadableDatabase().insert(DataBaseContract.Round.TABLE_NAME, null, contentValues);
    }

    public List<Round> getRoundsToTeams(String teamname1, String teamname2){
        List<Round> roundsList = new ArrayList<>();

        String[] projection = {
                DataBaseContract.Round.COLUMN_ROUND_ID,
                DataBaseContract.Round.COLUMN_WINNER,
                DataBaseContract.Round.COLUMN_LOSER,
                DataBaseContract.Round.COLUMN_BUMMERL,
                DataBaseContract.Round.COLUMN_TIMESTAMP
        };

        // Matches rounds between the two teams whoever won. For teams A and B the arguments fill
        // the placeholders as A, B, A, B. A row with winner A and loser B matches the first group,
        // and a row with winner B and loser A matches the second. The names are bound as arguments
        // rather than spliced into the SQL.
        String selection = " ( " + DataBaseContract.Round.COLUMN_WINNER + " = ? AND "
        + DataBaseContract.Round.COLUMN_LOSER + " = ? ) OR" +
                " ( " + DataBaseContract.Round.COLUMN_LOSER + " = ? AND "
                + DataBaseContract.Round.COLUMN_WINNER + " = ? ) ";

        String[] selectionArgs = { teamname1, teamname2, teamname1, teamname2};


        // No ordering is requested, so rows come back in SQLite's order. Callers needing
        // chronological order can sort the list, since Round compares by timestamp.
        Cursor cursor = getReadableDatabase().query(
                DataBaseContract.Round.TABLE_NAME,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                null
        );

        // Indexes 0 to 4 follow the order of the projection array. Reordering the projection
        // without changing these reads would mix up the fields.
        while(cursor.moveToNext()){
            int id = cursor.getInt(0);
            String winner = cursor.getString(1);
            String loser = cursor.getString(2);
            int bummerl = cursor.getInt(3);
            Date timestamp = convertStringToDate(cursor.getString(4));
            roundsList.add(new Round(id, winner, loser, bummerl, timestamp));
        }
        cursor.close();
        return roundsList;
    }

    /**
     * Uses the same row-to-Round mapping as getRoundsToTeams but with no selection, so every
     * stored round is returned. An empty table yields an empty list.
     */
    public List<Round> getAllRounds(){
        List<Round> roundsList = new ArrayList<>();

        String[] projection = {
                DataBaseContract.Round.COLUMN_ROUND_ID,
                DataBaseContract.Round.COLUMN_WINNER,
                DataBaseContract.Round.COLUMN_LOSER,
                DataBaseContract.Round.COLUMN_BUMMERL,
                DataBaseContract.Round.COLUMN_TIMESTAMP
        };

        Cursor cursor = getReadableDatabase().query(
                DataBaseContract.Round.TABLE_NAME,
                projection,
                null,
                null,
                null,
                null,
                null
        );

        while(cursor.moveToNext()){
            int id = cursor.getInt(0);
            String winner = cursor.getString(1);
            String loser = cursor.getString(2);
            int bummerl = cursor.getInt(3);
            Date timestamp = convertStringToDate(cursor.getString(4));
            roundsList.add(new Round(id, winner, loser, bummerl, timestamp));
        }
        cursor.close();
        return roundsList;
    }

    /**
     * Each field has a fixed width, for example 13:03:02 becomes the digits 130302 after the date
     * part. Because of this, sorting the strings puts them in time order.
     */
    private String convertDateToString(Date date){
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(date);
    }

    /**
     * Reverses convertDateToString. When a string does not fit the pattern, the exception is
     * printed and null is returned, so that Round gets a null timestamp.
     */
    private Date convertStringToDate(String date_string){
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = null;
        try {
            date = format.parse(date_string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Writes a fixed set of sample rounds, mostly between "Team1" and "Team2" plus one between
     * other names. Each row is built the same way as in insertRound, and the insert results are
     * not checked.
     */
    public void insertTestData(){
        List<Round> roundsList = new ArrayList<>();

        Date date1 = new Date(116, 4, 2, 13, 3, 2);
        Date date2 = new Date(116, 4, 2, 14, 3, 2);
        Date date3 = new Date(116, 5, 2, 13, 3, 2);
        Date date4 = new Date(116, 6, 5, 13, 3, 2);
        Date date5 = new Date(116, 6, 5, 17, 5, 2);

        Date date6 = new Date(117, 5, 2, 13, 3, 2);
        Date date7 = new Date(117, 5, 2, 13, 3, 2);
        Date date8 = new Date(117, 5, 2, 13, 3, 2);
        Date date9 = new Date(117, 9, 5, 14, 4, 4);
        Date date10 = new Date(117, 9, 5, 14, 4, 4);

        roundsList.add(new Round( "Team1", "Team2", 2, date1));
        roundsList.add(new Round( "Team2", "Team1", 4, date2));
        roundsList.add(new Round( "Team1", "Team2", 2, date3));
        roundsList.add(new Round( "db", "js", 2, date3));
        roundsList.add(new Round( "Team1", "Team2", 1, date4));
        roundsList.add(new Round( "Team1", "Team2", 2, date5));

        roundsList.add(new Round( "Team1", "Team2", 4, date6));
        roundsList.add(new Round( "Team1", "Team2", 2, date7));
        roundsList.add(new Round( "Team1", "Team2", 2, date8));
        roundsList.add(new Round( "Team1", "Team2", 1, date9));
        roundsList.add(new Round( "Team1", "Team2", 4, date10));

        for (Round round : roundsList){
            ContentValues contentValues = new ContentValues();
            contentValues.put(DataBaseContract.Round.COLUMN_WINNER, round.getWinner());
            contentValues.put(DataBaseContract.Round.COLUMN_LOSER, round.getLoser());
            contentValues.put(DataBaseContract.Round.COLUMN_BUMMERL, round.getBummerl());
            contentValues.put(DataBaseContract.Round.COLUMN_TIMESTAMP, convertDateToString(round.getTimeStamp()));
            getReadableDatabase().insert(DataBaseContract.Round.TABLE_NAME, null, contentValues);
        }
    }
}

/*
 * Asks the user to rate the app on every twelfth counted game and opens the store page on request.
 * Both methods read preferences named after the package. init_SharedPreferences seeds the game
 * counter at 0 and the ask flag at true. rating_Dialog is then called once per new game: it
 * increments the counter and shows a three-button dialog when the count is a multiple of 12. Yes
 * and No clear the flag; the neutral button leaves it set, so the dialog returns twelve games
 * later.
 */
package de.lantelor.wattenzaehler.services;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import de.lantelor.wattenzaehler.R;

public class RatingService {

    private static final int FREQUENCY = 12;

    public void init_SharedPreferences(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // The default is true, so a missing flag reads as still asking. Rewriting true below only
        // stores that default explicitly; a stored false is left unchanged.
        boolean dontAskAgainPref = sharedPreferences.getBoolean(context.getString(R.string.sharedPrefs_dont_ask_again), true);
        int gameCount = sharedPreferences.getInt(context.getString(R.string.sharedPrefs_newGame_count), -1);

        // A missing counter reads as -1 and is set to 0; an existing count is kept.
        if(gameCount < 0)
            editor.putInt(context.getString(R.string.sharedPrefs_newGame_count), 0);
        if(dontAskAgainPref)
            editor.putBoolean(context.getString(R.string.sharedPrefs_dont_ask_again), true);
        editor.commit();
    }

    public void rating_Dialog(final Context context, Activity activity){
        final SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        boolean dontAskAgainPref = sharedPreferences.getBoolean(context.getString(R.string.sharedPrefs_dont_ask_again), true);
        // Without init_SharedPreferences the counter starts at -1. The first call then stores 0
        // and, since 0 % 12 is 0, shows the dialog at once.
        int gameCount = sharedPreferences.getInt(context.getString(R.string.sharedPrefs_newGame_count), -1);
        if(dontAskAgainPref){
            gameCount++;
            // With the counter seeded at 0, the dialog appears on calls 12, 24, 36 and so on.
            if(gameCount % FREQUENCY == 0){
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(context.getString(R.string.rate_dialog_title));
                builder.setMessage(context.getString(R.string.rate_dialog_desc));
                builder.setPositiveButton(R.string.rate_dialog_y, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rating and declining both clear the flag, so after either answer
                        // rating_Dialog neither asks nor counts again.
                        open_RateWindow(context);
                        editor.putBoolean(context.getString(R.string.sharedPrefs_dont_ask_again), false);
                        editor.commit();
                    }
                });

                builder.setNegativeButton(R.string.rate_dialog_n, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean(context.getString(R.string.sharedPrefs_dont_ask_again), false);
                        editor.commit();
                    }
                });

                builder.setNeutralButton(R.string.rate_dialog_c, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
            }
            // The count is stored right away, before any button is pressed. The listeners later
            // reuse this same editor to write the flag.
            editor.putInt(context.getString(R.string.sharedPrefs_newGame_count), gameCount);
            editor.commit();
        }
    }

    public void open_RateWindow(Context context) {
        // Tries the market: scheme first. If no app handles it, the fallback opens the web store
        // page for the same package id.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }
}

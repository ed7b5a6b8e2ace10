/*
 * Tests the score table through its buttons and picker, and provides the helpers the other test
 * classes import. launch builds and settles a WattenActivity, score sets the picker and taps a
 * team's button, playRound lets team 2 win a stored round, and text reads a view's text. The tests
 * cover Bummerl values, refusing points after a finished round, keeping the table across
 * recreation, undo, and what a new round stores.
 */
package de.lantelor.wattenzaehler.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import de.lantelor.wattenzaehler.R;
import de.lantelor.wattenzaehler.activities.WattenActivity;
import de.lantelor.wattenzaehler.database.DataBaseHelper;
import de.lantelor.wattenzaehler.dataclasses.Round;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WattenTableFragmentTest {

    public static WattenActivity launch() {
        WattenActivity activity = Robolectric.buildActivity(WattenActivity.class).setup().get();
        // Runs the work posted during setup, so the table is in place before the first click.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Turns the picker to the points as a person would, then taps the team's button. */
    public static void score(Activity activity, int addButtonId, int points) {
        NumberPicker picker = activity.findViewById(R.id.numberPicker_wattentable_points);
        int old = picker.getValue();
        picker.setValue(points);
        // NumberPicker.setValue does not call the change listener, so the test calls it with the
        // old and new value, as a person turning the picker would.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, points);
        activity.findViewById(addButtonId).performClick();
    }

    /** Team 2 wins a round and it is stored. */
    public static void playRound(Activity activity) {
        // Team 1 keeps whatever points it already has in the round. The new-round tap then stores
        // the round and may show the rating prompt, so the looper is idled.
        score(activity, R.id.button_wattentable_addteam2, 15);
        activity.findViewById(R.id.button_wattentable_newround).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void finishedRoundGivesTheLoserItsBummerl() {
        WattenActivity activity = launch();
        score(activity, R.id.button_wattentable_addteam2, 15);
        // With the default settings, 15 to win and an oxen height of 10, team 1 lost with 0 points
        // and gets 2.
        assertEquals(activity.getString(R.string.bummerl_sum, 2), text(activity, R.id.textView_wattentable_bummerl1));
        assertEquals(activity.getString(R.string.bummerl_sum, 0), text(activity, R.id.textView_wattentable_bummerl2));
        // A finished round takes no more points.
        score(activity, R.id.button_wattentable_addteam1, 3);
        assertEquals(activity.getString(R.string.points_sum, 0), text(activity, R.id.textView_wattentable_sum1));

        activity.findViewById(R.id.button_wattentable_newround).performClick();
        // Team 1 reached the oxen height before team 2 scored: 4.
        score(activity, R.id.button_wattentable_addteam1, 10);
        score(activity, R.id.button_wattentable_addteam2, 15);
        // The 2 Bummerl from the first round plus 4 give 6.
        assertEquals(activity.getString(R.string.bummerl_sum, 6), text(activity, R.id.textView_wattentable_bummerl1));

        activity.findViewById(R.id.button_wattentable_newround).performClick();
        score(activity, R.id.button_wattentable_addteam1, 3);
        score(activity, R.id.button_wattentable_addteam2, 15);
        // Team 1 had 3, below the oxen height, so it gets 1 more, for 7.
        assertEquals(activity.getString(R.string.bummerl_sum, 7), text(activity, R.id.textView_wattentable_bummerl1));
    }

    @Test
    public void recreatedActivityKeepsTheOneTableWithItsPoints() {
        ActivityController<WattenActivity> controller = Robolectric.buildActivity(WattenActivity.class).setup();
        score(controller.get(), R.id.button_wattentable_addteam1, 3);
        WattenActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The retained fragment must not be added a second time when the activity is recreated.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals(activity.getString(R.string.points_sum, 3), text(activity, R.id.textView_wattentable_sum1));
    }

    @Test
    public void undoTakesBackTheBummerlAndReopensTheRound() {
        WattenActivity activity = launch();
        // With nothing entered it does nothing.
        activity.findViewById(R.id.button_wattentable_undo).performClick();
        score(activity, R.id.button_wattentable_addteam1, 15);
        assertEquals(activity.getString(R.string.bummerl_sum, 2), text(activity, R.id.textView_wattentable_bummerl2));

        activity.findViewById(R.id.button_wattentable_undo).performClick();
        // The Bummerl is gone and the round is open again, so new points count.
        assertEquals(activity.getString(R.string.bummerl_sum, 0), text(activity, R.id.textView_wattentable_bummerl2));
        assertEquals(activity.getString(R.string.points_sum, 0), text(activity, R.id.textView_wattentable_sum1));
        score(activity, R.id.button_wattentable_addteam1, 4);
        assertEquals(activity.getString(R.string.points_sum, 4), text(activity, R.id.textView_wattentable_sum1));
        // The column holds only the picture for the new 4.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.linearLayout_wattentable_points1)).getChildCount());
    }

    @Test
    public void newRoundStoresTheFinishedRoundAndEmptiesTheTable() {
        WattenActivity activity = launch();
        // Team 1 has 2 points when team 2 wins, which yields 1 Bummerl.
        score(activity, R.id.button_wattentable_addteam1, 2);
        playRound(activity);
        // An unfinished round is cleared without being stored.
        score(activity, R.id.button_wattentable_addteam1, 5);
        activity.findViewById(R.id.button_wattentable_newround).performClick();

        List<Round> rounds = new DataBaseHelper(activity).getAllRounds();
        // Only the finished round was stored.
        assertEquals(1, rounds.size());
        assertEquals("Team 2", rounds.get(0).getWinner());
        assertEquals("Team 1", rounds.get(0).getLoser());
        assertEquals(1, rounds.get(0).getBummerl());
        assertEquals(activity.getString(R.string.points_sum, 0), text(activity, R.id.textView_wattentable_sum1));
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.linearLayout_wattentable_points1)).getChildCount());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.linearLayout_wattentable_points2)).getChildCount());
        assertTrue(((WattenTableFragment) activity.getSupportFragmentManager().findFragmentByTag("Table")).getActions().isEmpty());
    }
}

/*
 * Tests how settings changed in WattenSettingsActivity reach the table. changeSettings opens the
 * settings through the menu, switches to the modern style, sets team 1's name and returns
 * RESULT_OK to the table's activity. On an empty table the new name and style show at once, along
 * with a toast. With points already entered, the style switches at once but the name waits for the
 * next round.
 */
package de.lantelor.wattenzaehler.preferences;

import static de.lantelor.wattenzaehler.fragments.WattenTableFragmentTest.launch;
import static de.lantelor.wattenzaehler.fragments.WattenTableFragmentTest.score;
import static de.lantelor.wattenzaehler.fragments.WattenTableFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.lantelor.wattenzaehler.R;
import de.lantelor.wattenzaehler.activities.WattenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WattenSettingsActivityTest {

    /** Opens settings from the menu, sets the modern style and a new first team name, and comes back. */
    private static void changeSettings(WattenActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_watten_settings);
        // The menu must start the settings for a result, so that the result can be delivered back
        // below.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WattenSettingsActivity.class.getName(), started.intent.getComponent().getClassName());

        WattenSettingsActivity settings = Robolectric.buildActivity(WattenSettingsActivity.class, started.intent).setup().get();
        ((CheckBoxPreference) settings.findPreference(settings.getString(R.string.pref_traditional))).setChecked(false);
        ((EditTextPreference) settings.findPreference(settings.getString(R.string.pref_teamname1))).setText("Huber");
        // Delivers RESULT_OK for the same intent the menu started.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newSettingsApplyAtOnceOnAnEmptyTable() {
        WattenActivity activity = launch();
        changeSettings(activity);

        assertEquals("Huber", text(activity, R.id.textView_wattentable_teamname1));
        assertEquals(activity.getString(R.string.toast_takeover_settings), ShadowToast.getTextOfLatestToast());
        score(activity, R.id.button_wattentable_addteam1, 3);
        // The modern style draws points as text views.
        assertTrue(((LinearLayout) activity.findViewById(R.id.linearLayout_wattentable_points1)).getChildAt(0) instanceof TextView);
    }

    @Test
    public void withPointsEnteredTheNewNameWaitsForTheNextRound() {
        WattenActivity activity = launch();
        score(activity, R.id.button_wattentable_addteam1, 3);
        LinearLayout column = activity.findViewById(R.id.linearLayout_wattentable_points1);
        // The default traditional style draws pictures.
        assertTrue(column.getChildAt(0) instanceof ImageView);
        changeSettings(activity);

        assertTrue(column.getChildAt(0) instanceof TextView);
        assertEquals("Team 1", text(activity, R.id.textView_wattentable_teamname1));
        activity.findViewById(R.id.button_wattentable_newround).performClick();
        // The name arrives with the settings read again by startNewRound.
        assertEquals("Huber", text(activity, R.id.textView_wattentable_teamname1));
    }
}

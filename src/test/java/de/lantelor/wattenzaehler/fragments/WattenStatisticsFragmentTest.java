/*
 * Tests the statistics screen reached from the table's menu, together with its share button.
 * openStatistics builds a known history of two stored rounds, one lost by each team, plus an
 * unfinished third, and then opens the statistics. The first test checks the figures and that
 * going back shows the table with its kept state. The share tests check what happens with and
 * without the storage permissions.
 */
package de.lantelor.wattenzaehler.fragments;

import static de.lantelor.wattenzaehler.fragments.WattenTableFragmentTest.launch;
import static de.lantelor.wattenzaehler.fragments.WattenTableFragmentTest.playRound;
import static de.lantelor.wattenzaehler.fragments.WattenTableFragmentTest.score;
import static de.lantelor.wattenzaehler.fragments.WattenTableFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.lantelor.wattenzaehler.R;
import de.lantelor.wattenzaehler.activities.WattenActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WattenStatisticsFragmentTest {

    /**
     * In round 1 team 2 scores 15 against 0, so team 1 gets 2 Bummerl. In round 2 team 2 has 3
     * when team 1 reaches 15, so team 2 gets 1. Team 1's 3 points in the third round stay
     * unstored.
     */
    private static WattenActivity openStatistics() {
        WattenActivity activity = launch();
        playRound(activity);
        score(activity, R.id.button_wattentable_addteam2, 3);
        score(activity, R.id.button_wattentable_addteam1, 15);
        activity.findViewById(R.id.button_wattentable_newround).performClick();
        score(activity, R.id.button_wattentable_addteam1, 3);
        shadowOf(activity).clickMenuItem(R.id.action_watten_stats);
        // Lets the switch to the statistics finish before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void statisticsShowTheRoundsPlayedAndBackKeepsTheTable() {
        WattenActivity activity = openStatistics();
        Fragment stats = activity.getSupportFragmentManager().findFragmentByTag("Statistic");
        assertTrue(stats.isVisible());
        // Its view made again, as when coming back to it, still shows each round once.
        activity.getSupportFragmentManager().beginTransaction().detach(stats).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(stats).commitNow();
        assertEquals("Team 1", text(activity, R.id.textView_wattenstats_teamname1));
        assertEquals("Team 2", text(activity, R.id.textView_wattenstats_teamname2));
        // Each team lost a round today, team 1 with 2 Bummerl, team 2 with 1: team 2 won the day.
        assertEquals("0", text(activity, R.id.textView_wattenstats_wondaysteam1));
        assertEquals("1", text(activity, R.id.textView_wattenstats_wondaysteam2));
        ListView list = activity.findViewById(R.id.listView_wattenstats_statsList);
        // Both rounds fall on the same day, so the list has one entry.
        assertEquals(1, list.getAdapter().getCount());
        View day = list.getAdapter().getView(0, null, list);
        LinearLayout rows = day.findViewById(R.id.linearlayout_wattenstats_roundList);
        // Headline, two rounds, totals.
        assertEquals(4, rows.getChildCount());
        // Row 3 is the totals row; team 1's 2 Bummerl come from round 1.
        assertEquals("2", ((TextView) rows.getChildAt(3).findViewById(R.id.textView_round_bummerl_team1)).getText());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The unfinished round's 3 points and the 2 Bummerl survive the trip to the statistics and
        // back.
        assertEquals(activity.getString(R.string.points_sum, 3), text(activity, R.id.textView_wattentable_sum1));
        assertEquals(activity.getString(R.string.bummerl_sum, 2), text(activity, R.id.textView_wattentable_bummerl1));
    }

    @Test
    public void shareWithPermissionsOffersTheSavedImage() {
        WattenActivity activity = openStatistics();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.button_wattenstats_share).performClick();

        // The share goes through a chooser that wraps the send intent carrying the image.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is offered through a content URI from the app's provider, not as a file path.
        assertEquals("content", uri.getScheme());
        assertEquals("de.lantelor.wattenzaehler.provider", uri.getAuthority());
        // The file is looked up in the folder on external storage by the URI's last segment, and
        // it must be a non-empty JPEG.
        File image = new File(new File(Environment.getExternalStorageDirectory(), "SpieleErgebnisseErfassen"), uri.getLastPathSegment());
        assertTrue(image.getName().endsWith(".jpg") && image.length() > 0);
    }

    @Test
    public void shareWithoutPermissionsRequestsThemAndSharesNothing() {
        WattenActivity activity = openStatistics();
        activity.findViewById(R.id.button_wattenstats_share).performClick();

        // Only the first requested permission is checked. The request itself shows up as a started
        // activity, and no chooser follows it.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

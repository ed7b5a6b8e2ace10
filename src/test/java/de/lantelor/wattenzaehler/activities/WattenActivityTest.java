/*
 * Launches the app the way the launcher would and checks the screen it lands on. The launch intent
 * must name WattenActivity. After setup and an idle main looper, the toolbar carries the title and
 * both menu items, the fragment tagged Table sits in the container, and the new-game counter in
 * the app's private preferences has been written as 0.
 */
package de.lantelor.wattenzaehler.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import de.lantelor.wattenzaehler.R;
import de.lantelor.wattenzaehler.fragments.WattenTableFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WattenActivityTest {

    @Test
    public void launchShowsTableToolbarMenuAndSeedsRatingCounter() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(WattenActivity.class.getName(), launch.getComponent().getClassName());
        WattenActivity activity = Robolectric.buildActivity(WattenActivity.class, launch).setup().get();
        // Runs the work posted to the main thread during setup before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = activity.findViewById(R.id.toolbar_watten);
        assertEquals(activity.getString(R.string.watten), toolbar.getTitle());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Table") instanceof WattenTableFragment);
        // The fragment in the container and the fragment tagged Table must be the same instance.
        assertEquals(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_watten),
                activity.getSupportFragmentManager().findFragmentByTag("Table"));
        Menu menu = toolbar.getMenu();
        assertNotNull(menu.findItem(R.id.action_watten_settings));
        assertNotNull(menu.findItem(R.id.action_watten_stats));
        // The default of -1 tells a missing counter apart from one written as 0.
        assertEquals(0, activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .getInt(activity.getString(R.string.sharedPrefs_newGame_count), -1));
    }
}

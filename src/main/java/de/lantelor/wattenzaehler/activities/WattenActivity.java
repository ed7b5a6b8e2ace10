package de.lantelor.wattenzaehler.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentContainer;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import de.lantelor.wattenzaehler.R;
import de.lantelor.wattenzaehler.fragments.WattenStatisticsFragment;
import de.lantelor.wattenzaehler.fragments.WattenTableFragment;
import de.lantelor.wattenzaehler.preferences.WattenSettingsActivity;
import de.lantelor.wattenzaehler.services.RatingService;

/**
 * Hosts the score table and, on request, the statistics view in R.id.fragment_container_watten.
 * The tags below tell which fragment is currently shown there.
 */
public class WattenActivity extends AppCompatActivity {

    WattenTableFragment wattenTableFragment;
    WattenStatisticsFragment wattenStatisticsFragment;

    Toolbar toolbar_watten;

    FragmentContainer fragmentContainer;
    final String STATS_FRAGMENT_TAG = "Statistic";
    final String TABLE_FRAGMENT_TAG = "Table";

    Bundle actualGameState = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watten);

        toolbar_watten = findViewById(R.id.toolbar_watten);
        toolbar_watten.setTitle(getResources().getString(R.string.watten));
        setSupportActionBar(toolbar_watten);

        // Fragmenttransaction should also create the initial user interface
        // A recreated activity gets its table back from the fragment manager.
        wattenTableFragment = (WattenTableFragment) getSupportFragmentManager().findFragmentByTag(TABLE_FRAGMENT_TAG);
        // The table fragment is kept in a field because the settings result and the statistics
        // view both read from it directly.
        if (wattenTableFragment == null) {
            wattenTableFragment = new WattenTableFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_watten, wattenTableFragment, TABLE_FRAGMENT_TAG).commit();
        }

        new RatingService().init_SharedPreferences(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the settings screen result is handled. resultCode is not checked, so leaving
        // settings in any way reapplies them.
        if (requestCode == WattenTableFragment.getRqSettings()) {

            if(wattenTableFragment.checkChangePresentationStyle()) {
                wattenTableFragment.notePointsChanged();
            }
            // With no actions recorded yet, a fresh round is started so the new settings apply
            // from its start.
            if(wattenTableFragment.getActions().size() == 0){
                wattenTableFragment.startNewRound();
            }
            Toast.makeText(this, getString(R.string.toast_takeover_settings), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.watten_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_watten_settings:
                Intent intent = new Intent(this, WattenSettingsActivity.class);
                startActivityForResult(intent, WattenTableFragment.getRqSettings());
                return true;
            case R.id.action_watten_stats:
                // makes sure that the new fragment will only replace the actual fragment when the current fragment on top
                // of the backstack is not the statisticsfragment. Without the if, the new statisticfragment could be on top
                // of the actual statisticfragment.
                if (getSupportFragmentManager().findFragmentByTag(STATS_FRAGMENT_TAG) == null) {
                    // Stored on the activity so the table state outlives the fragment being
                    // replaced. It stays null until statistics are opened once.
                    actualGameState = wattenTableFragment.getActualState();
                    wattenStatisticsFragment = new WattenStatisticsFragment();
                    Bundle bundle = new Bundle();
                    // The statistics fragment must read these same keys.
                    bundle.putString("TeamName1", wattenTableFragment.getTeamname1());
                    bundle.putString("TeamName2", wattenTableFragment.getTeamname2());
                    wattenStatisticsFragment.setArguments(bundle);

                    // Create new fragment and transaction
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                    // Replace whatever is in the fragment_container view with this fragment,
                    // and add the transaction to the back stack
                    transaction.replace(R.id.fragment_container_watten, wattenStatisticsFragment, STATS_FRAGMENT_TAG);
                    // Back returns to the table fragment.
                    transaction.addToBackStack(null);

                    // Commit the transaction
                    transaction.commit();
                    return true;
                }
                // Statistics are already showing, so this falls through to return false.
                break;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }
        return false;
    }
    public Bundle getActualGameState() {
        return actualGameState;
    }

    public void setActualGameState(Bundle actualGameState) {
        this.actualGameState = actualGameState;
    }
}

package de.lantelor.wattenzaehler.preferences;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import de.lantelor.wattenzaehler.R;

/**
 * Team names, points to win, oxen height and the points style, kept in the default
 * SharedPreferences, where the score table reads them.
 */
public class WattenSettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}

/*
 * Records the value last chosen on a NumberPicker so callers can read it through getPoints; it
 * holds 4 until the first change event.
 */
package de.lantelor.wattenzaehler.listener;

import android.widget.NumberPicker;

public class PointPickerOnValueChangedListener implements NumberPicker.OnValueChangeListener{

    private int points = 4;

    public int getPoints(){
        return points;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        points = newVal;
    }
}

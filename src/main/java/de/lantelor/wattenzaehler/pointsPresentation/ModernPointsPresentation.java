/*
 * Renders each score as a centred, dark TextView filling the parent's width, one view per entry in
 * input order, for the non-traditional score display.
 */
package de.lantelor.wattenzaehler.pointsPresentation;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ModernPointsPresentation implements PointsPresentation {

    @Override
    public List<View> createEnumerationOfPoints(List<Integer> points, boolean addHeight, Context context, int pixel){
        List<View> enumeration = new ArrayList<View>();
        for(int value : points){
            TextView textView = new TextView(context);
            textView.setText(value + "");
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.rgb(42, 42, 42));
            // The size is in raw pixels, so it does not scale with screen density; this
            // implementation never reads the pixel argument.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 110);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // This runs after the dark colour is set, so it overrides it: when addHeight is true,
            // every entry is red.
            if(addHeight)
                textView.setTextColor(Color.rgb(255, 0, 0));
            enumeration.add(textView);
        }
        return enumeration;
    }

    @Override
    public boolean isTraditional() {
        return false;
    }
}

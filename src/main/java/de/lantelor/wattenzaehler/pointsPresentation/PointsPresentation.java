/*
 * Contract for turning a list of scores into views, with a flag telling callers which style is in
 * use.
 */
package de.lantelor.wattenzaehler.pointsPresentation;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface PointsPresentation {

    List<View> createEnumerationOfPoints(List<Integer> points, boolean addHeight, Context context, int pixel);
    boolean isTraditional();
}

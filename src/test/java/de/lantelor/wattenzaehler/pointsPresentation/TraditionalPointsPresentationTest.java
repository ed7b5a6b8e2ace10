/*
 * Checks how many views TraditionalPointsPresentation makes for a list of points. The expected
 * counts are two for 2, 3, 2 and two for 3, 3, 3 with the oxen flag set, three for 2, 3, 4, and
 * two for 4, 4.
 */
package de.lantelor.wattenzaehler.pointsPresentation;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TraditionalPointsPresentationTest {

    @Test
    public void twosAndThreesArePairedIntoOnePicture() {
        Context context = RuntimeEnvironment.getApplication();
        PointsPresentation presentation = new TraditionalPointsPresentation();
        assertEquals(2, presentation.createEnumerationOfPoints(Arrays.asList(2, 3, 2), false, context, 100).size());
        assertEquals(2, presentation.createEnumerationOfPoints(Arrays.asList(3, 3, 3), true, context, 100).size());
        // With 4 in place of the last 2, the count rises from two to three.
        assertEquals(3, presentation.createEnumerationOfPoints(Arrays.asList(2, 3, 4), false, context, 100).size());
        assertEquals(2, presentation.createEnumerationOfPoints(Arrays.asList(4, 4), false, context, 100).size());
    }
}

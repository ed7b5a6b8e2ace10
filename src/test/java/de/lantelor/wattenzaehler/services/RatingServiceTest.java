/*
 * Tests the rating prompt that follows stored rounds. playRoundsUntilPrompt plays rounds, asserts
 * that the latest dialog does not change until the last round, and returns the new dialog, which
 * must be showing. After Yes, the store page opens and twelve more rounds bring no new prompt.
 * After Later, the prompt comes back after another twelve rounds.
 */
package de.lantelor.wattenzaehler.services;

import static de.lantelor.wattenzaehler.fragments.WattenTableFragmentTest.launch;
import static de.lantelor.wattenzaehler.fragments.WattenTableFragmentTest.playRound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import de.lantelor.wattenzaehler.activities.WattenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingServiceTest {

    private static Dialog playRoundsUntilPrompt(WattenActivity activity, int rounds) {
        // Compared by identity, because a prompt can only be seen as a newer latest dialog; this
        // is null before any dialog has been shown.
        Dialog before = ShadowDialog.getLatestDialog();
        for (int i = 1; i < rounds; i++) {
            playRound(activity);
        }
        assertSame(before, ShadowDialog.getLatestDialog());
        playRound(activity);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotSame(before, prompt);
        assertTrue(prompt.isShowing());
        return prompt;
    }

    private static void press(Dialog prompt, int button) {
        ((AlertDialog) prompt).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void yesOpensTheStorePageAndEndsThePrompt() {
        WattenActivity activity = launch();
        Dialog prompt = playRoundsUntilPrompt(activity, 12);
        press(prompt, DialogInterface.BUTTON_POSITIVE);

        // The positive button must start a view intent for the app's store page.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=de.lantelor.wattenzaehler", market.getDataString());
        for (int i = 0; i < 12; i++) {
            playRound(activity);
        }
        // Still the same dialog after twelve more rounds, so no further prompt appeared.
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void laterBringsThePromptBackTwelveRoundsOn() {
        WattenActivity activity = launch();
        // No dialog exists before any round is played.
        assertNull(ShadowDialog.getLatestDialog());
        press(playRoundsUntilPrompt(activity, 12), DialogInterface.BUTTON_NEUTRAL);
        playRoundsUntilPrompt(activity, 12);
    }
}

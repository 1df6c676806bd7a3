/*
 * Drives MainActivity's back-press rating flow under Robolectric. Each test starts the app and
 * presses back to raise the first dialog, then works through the dialog chain with answer, which
 * checks the title and button label, clicks the button and drains the main looper. The answers
 * that rate end in assertStorePageOpened. It checks the VIEW intent, checks that "press_rating"
 * holds the string "true" in "shared_prefs", and checks that a further back finishes the activity
 * without showing a new dialog.
 */
package com.free.apps.videoplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.free.apps.videoplayer.screen.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rating: back on the home screen before rating asks what the user thinks; the answers that rate
 * open the store page and are remembered, after which back leaves the app.
 */
public class RatingTest extends AppTest {

    @Test
    public void likeItLeadsToTheStorePage() {
        MainActivity main = startApp();
        main.onBackPressed();
        answer("Thank you for using our app!", DialogInterface.BUTTON_POSITIVE, "I like it");
        answer("Great, thank you!", DialogInterface.BUTTON_POSITIVE, "Leave us a review");
        assertStorePageOpened(main);
    }

    @Test
    public void laterClosesAndFeedbackRates() {
        MainActivity main = startApp();
        // Back with the search open only closes the search.
        shadowOf(main).clickMenuItem(R.id.action_search);
        // With search open, this first back only collapses the search, so no dialog exists yet.
        // Only the second back below raises the rating question.
        main.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        answer("Thank you for using our app!", DialogInterface.BUTTON_NEGATIVE, "I don't like it");
        AlertDialog sorry = answer("We're sorry", DialogInterface.BUTTON_NEGATIVE, "Later");
        // Choosing "Later" dismisses the dialog without starting an activity or writing the flag,
        // so the next back asks again.
        assertFalse(sorry.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(prefs().contains("press_rating"));
        assertFalse(main.isFinishing());

        main.onBackPressed();
        answer("Thank you for using our app!", DialogInterface.BUTTON_NEGATIVE, "I don't like it");
        answer("We're sorry", DialogInterface.BUTTON_POSITIVE, "Send feedback");
        assertStorePageOpened(main);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
    }

    /** Checks the dialog showing and presses one of its buttons. */
    private static AlertDialog answer(String title, int button, String label) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(label, dialog.getButton(button).getText().toString());
        dialog.getButton(button).performClick();
        // Runs the tasks queued by the click, so the dismissal and any follow-up dialog are done
        // before the asserts and before the next getLatestDialog call. Without this, those calls
        // could see the old state.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    private static void assertStorePageOpened(MainActivity main) {
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.free.apps.videoplayer"), store.getData());
        // The flag is read only after a rating answer, because "Later" must leave the key absent.
        assertEquals("true", prefs().getString("press_rating", null));
        // Rated: back now leaves the app, without asking again.
        AlertDialog last = (AlertDialog) ShadowDialog.getLatestDialog();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertSame(last, ShadowDialog.getLatestDialog());
    }
}

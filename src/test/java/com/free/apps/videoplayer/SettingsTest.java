/*
 * Tests SettingsActivity as reached from MainActivity's menu. openSettings clicks the menu item,
 * checks the target of the started intent, and builds the activity from that intent.
 * chooseLanguage opens the language dialog and clicks a row. It then expects settings to finish
 * and relaunch SplashScreenActivity, and starts the app again so the caller can check the toolbar
 * texts. The choice is stored under "language" in "shared_prefs". The second test runs under the
 * "de" qualifier, which is not among the dialog's two entries.
 */
package com.free.apps.videoplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.free.apps.videoplayer.screen.activity.MainActivity;
import com.free.apps.videoplayer.screen.activity.SettingsActivity;
import com.free.apps.videoplayer.screen.activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings: the menu opens SettingsActivity; the version row shows the manifest's versionName and
 * the language row saves the chosen language and restarts the app in it.
 */
public class SettingsTest extends AppTest {

    @Test
    public void languageChoiceRestartsTheAppInThatLanguage() {
        MainActivity main = startApp();
        SettingsActivity settings = openSettings(main);
        assertEquals("1.0", summary(settings, R.id.view_version_setting));
        assertEquals("English", summary(settings, R.id.view_language_change_setting));

        // Position 1 is the Vietnamese entry, as languageDialog asserts, and it is saved as "vi".
        MainActivity restarted = chooseLanguage(settings, 1);
        assertEquals("vi", savedLanguage());
        assertTexts(restarted, "Trình phát video", "Tìm kiếm", "Cài đặt");
        // Settings is reopened from the restarted activity, so its rows are built under the new
        // locale; the earlier settings activity is already finishing.
        settings = openSettings(restarted);
        assertEquals("Tiếng Việt", summary(settings, R.id.view_language_change_setting));
        assertEquals("Phiên bản", ((TextView) settings.findViewById(R.id.view_version_setting)
                .findViewById(R.id.text_title)).getText().toString());

        // And back to English.
        assertTexts(chooseLanguage(settings, 0), "Video Player", "Search", "Settings");
    }

    @Test
    @Config(qualifiers = "de")
    public void languageNotOfferedShowsNoSummaryAndCancelKeepsIt() {
        SettingsActivity settings = openSettings(startApp());
        // Under "de" the summary view is hidden with GONE rather than left showing empty text.
        assertEquals(View.GONE, settings.findViewById(R.id.view_language_change_setting)
                .findViewById(R.id.text_summary).getVisibility());
        AlertDialog dialog = languageDialog(settings);
        // With no saved language and an unlisted locale, the dialog checks row 0.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Cancel starts nothing and writes no "language" key, so savedLanguage stays null.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertNull(savedLanguage());
    }

    private static SettingsActivity openSettings(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views can be
        // queried.
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    private static String savedLanguage() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)
                .getString("language", null);
    }

    private static String summary(SettingsActivity settings, int row) {
        return ((TextView) settings.findViewById(row).findViewById(R.id.text_summary)).getText().toString();
    }

    private static AlertDialog languageDialog(SettingsActivity settings) {
        settings.findViewById(R.id.view_language_change_setting).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog offers exactly two languages; chooseLanguage's positions 0 and 1 depend on
        // this.
        assertEquals(2, dialog.getListView().getCount());
        assertEquals("Tiếng Việt", dialog.getListView().getItemAtPosition(1));
        return dialog;
    }

    /** Picks a language in the dialog and follows the restart the app asks for. */
    private static MainActivity chooseLanguage(SettingsActivity settings, int position) {
        AlertDialog dialog = languageDialog(settings);
        // The click passes the row's child view, with both its position and its id set to the
        // position.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(position), position, position);
        assertTrue(settings.isFinishing());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        // Masking with the two flags checks that both are set while ignoring any others. For
        // example, NEW_TASK|CLEAR_TASK plus any extra flag still masks to NEW_TASK|CLEAR_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // The captured intent is not launched; a fresh start builds the MainActivity that the
        // caller checks.
        return startApp();
    }

    private static void assertTexts(MainActivity main, String title, String search, String settings) {
        // The toolbar title and the titles of both menu items show which language the activity was
        // built in.
        Toolbar toolbar = main.findViewById(R.id.view_header_bar);
        assertEquals(title, toolbar.getTitle().toString());
        assertEquals(search, toolbar.getMenu().findItem(R.id.action_search).getTitle().toString());
        assertEquals(settings, toolbar.getMenu().findItem(R.id.action_settings).getTitle().toString());
    }
}

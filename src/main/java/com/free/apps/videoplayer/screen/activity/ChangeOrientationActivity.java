package com.free.apps.videoplayer.screen.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.helper.ObservableRX;

/**
 * Transparent screen under the maximized player window: it turns the screen for fullscreen and
 * back, and closes when the player is minimized or closed. Being on top of the maximized player,
 * it passes a press on home or recent apps, or of the back key, on to the player, which minimizes.
 */
public class ChangeOrientationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ObservableRX.addObservable(R.id.observable_on_go_fullscreen,
                ignored -> setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE));
        ObservableRX.addObservable(R.id.observable_on_exit_fullscreen,
                ignored -> setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        ObservableRX.addObservable(R.id.observable_on_force_close_activity, ignored -> finish());
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        ObservableRX.notify(R.id.observable_on_press_home_or_recent, true);
    }

    @Override
    public void onBackPressed() {
        ObservableRX.notify(R.id.observable_on_press_home_or_recent, true);
        super.onBackPressed();
    }
}

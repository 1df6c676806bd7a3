package com.free.apps.videoplayer;

import android.content.Intent;
import android.os.Looper;

import com.free.apps.videoplayer.screen.activity.MainActivity;
import com.free.apps.videoplayer.screen.activity.SplashScreenActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @BeforeClass
    public static void up() throws Exception { server.ServicesServer.start(); }
    @AfterClass
    public static void down() { server.ServicesServer.stop(); }

    @Test
    public void start() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            next = Shadows.shadowOf(splash).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int i = 0; i < 40; i++) { Shadows.shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        System.out.println("TABS " + ((android.support.design.widget.TabLayout) main.findViewById(R.id.view_tab_layout)).getTabCount());
    }
}

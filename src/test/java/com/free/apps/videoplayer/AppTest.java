package com.free.apps.videoplayer;

import android.content.Intent;
import android.os.Looper;

import com.free.apps.videoplayer.database.DBHelper;
import com.free.apps.videoplayer.screen.activity.MainActivity;
import com.free.apps.videoplayer.screen.activity.SplashScreenActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import server.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the online services stand-in runs while a test class runs, and the app starts
 * the way the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves every test of the class; it is started before the first test and
        // stopped after the last.
        ServicesServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ServicesServer.stop();
    }

    private static MainActivity home;

    /**
     * The database is static in the app, and each test is a new start with its own files dir: the
     * home screen is closed as the end of its process would.
     */
    @After
    public void closeApp() {
        closeHome();
        // Released only after the home screen is destroyed, so the next test opens the database
        // afresh in its own files dir.
        DBHelper.release();
    }

    private static void closeHome() {
        // A home screen the test already destroyed is not destroyed twice.
        if (home != null && !home.isDestroyed()) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(home);
        }
        // Cleared in both cases, so a later start never touches a previous test's activity.
        home = null;
    }

    /**
     * Runs the main looper until the condition holds, giving the app's own threads (Volley, Rx)
     * time to answer; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // 200 rounds of 50 ms: ten seconds of sleep, plus the time spent idling.
        for (int i = 0; i < 200; i++) {
            // Idling first lets results posted by other threads run before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met in time");
    }

    /**
     * Launches SplashScreenActivity as the launcher does and opens the home screen it starts; a
     * home screen an earlier start opened is closed first. The permissions the home screen asks for
     * stay unanswered.
     */
    public static MainActivity startApp() {
        closeHome();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent[] next = new Intent[1];
        // The one-slot array carries the intent out of the lambda.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // Fails when the splash screen started anything other than the home screen.
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        home = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // Cleared so a test's own checks of started activities see only what it triggered.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }
}

/*
 * Gives each Robolectric test a fresh DirectoryServer, points RemotePoster at it through the
 * directory.server property, and runs AsyncTasks inline. It offers helpers to set the SIM, start
 * screens, click, and follow the screen an activity started. The helpers that start or click
 * always idle the main looper afterwards, because results that tasks post back run only then.
 */
package com.nordelin.halosatho;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import server.DirectoryServer;

/**
 * Runs the app as it is joined: the stand-in server on a free local port, the setting that points
 * RemotePoster at it, a SIM number, and AsyncTasks run at once so that each step can be checked.
 */
public abstract class AppTestCase {

    protected DirectoryServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take a free port, and the address it reports, port included, is
        // what directory.server receives below.
        server = new DirectoryServer(0, "blocked-device,Blocked User,5559999999,KILL", "good-device,Good User,5558888888,GOOD");
        System.setProperty("directory.server", server.address());
        // Runs each task's background work at once on the calling thread; onPostExecute still
        // waits until the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
        // launchCount is static on MainActivity and outlives each test, so it is set back to 5
        // before the next test runs.
        MainActivity.launchCount = 5;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences pref() {
        return context().getSharedPreferences("UserSetting", Context.MODE_PRIVATE);
    }

    protected static void sim(String number, String deviceId) {
        shadowOf((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
    }

    protected static MainActivity startMember() {
        // Home then greets the member with this number reduced to 5550000001, as
        // firstStartBuildsDatabaseAndShowsCounts expects.
        sim("+91 555-000-0001", "member-device");
        return start(MainActivity.class, null);
    }

    /** The intent that opens a member's detail, as the lists and search send it. */
    protected static Intent member(String id) {
        return new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(SathoProvider.CONTENT_URI, id));
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view and lets what it started finish. */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Holds AsyncTasks back, as a slow network would, until they are run by hand. */
    protected static List<Runnable> holdTasks() {
        List<Runnable> held = new ArrayList<Runnable>();
        // Tasks are only queued, so nothing runs until run is called; this replaces the inline
        // executor for the rest of that test.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    protected static void run(List<Runnable> held) {
        for (Runnable task : held) {
            task.run();
        }
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that activity started last. */
    protected static Intent next(Activity activity) {
        idle();
        // Returns null when nothing was started, and each call consumes the intent it returns.
        return shadowOf(activity).getNextStartedActivity();
    }
}

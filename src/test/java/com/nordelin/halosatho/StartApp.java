/*
 * Starts the manifest's launcher activity as a device would, using the SIM number from -Dsim and
 * the device id from -Ddevice ("start-device" if unset). It then prints what the first screen
 * shows: its class, toolbar title, visible home buttons, welcome text and every activity it
 * started.
 */
package com.nordelin.halosatho;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command, not one of the tests: Robolectric hosts the app, the stand-in
 * server runs on a free local port, and the launcher screen starts with the SIM number -Dsim.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestCase {

    private static final int[] HOME_BUTTONS = {R.id.butttonShowPeople, R.id.butttonShowLatest, R.id.butttonShowNames,
            R.id.butttonShowSoung, R.id.butttonShowWork, R.id.butttonShowCities, R.id.butttonShowStates,
            R.id.butttonShowCountries, R.id.butttonShowFavorites, R.id.butttonShowProfile, R.id.butttonShowBirthdays,
            R.id.butttonShowBloodTypes, R.id.buttonShowSatellite};

    @Test
    public void start() throws Exception {
        dalvik.system.CloseGuard.setEnabled(false); // the directory code leaves cursors open: no reports of them here
        sim(System.getProperty("sim"), System.getProperty("device", "start-device"));
        // Resolved from the manifest, so whichever activity is declared as launcher is the one
        // started.
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity screen = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        idle();

        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Title: " + ((Toolbar) screen.findViewById(R.id.tool_bar)).getTitle());
        for (int button : HOME_BUTTONS) {
            // Only buttons currently shown are printed, so the list reflects what this number's
            // user can reach.
            if (screen.findViewById(button).isShown()) {
                System.out.println("Button: " + text(screen, button));
            }
        }
        System.out.println("Welcome: " + text(screen, R.id.Welcome).trim());
        // Reads started intents until none are left, which empties the record.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            System.out.println("Opened (latest first): " + next.getComponent().getShortClassName());
        }
    }
}

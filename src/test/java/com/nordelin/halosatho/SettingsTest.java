/*
 * Checks how saved preferences change the numbers DetailActivity shows, plus the static text
 * screens and the daily alarm with its birthday notification. Most tests pick a real halosatho row
 * with SQL, set userLocation and other flags in pref(), and compare the detail screen's text with
 * the row's values plus the expected prefix. A city's STD code is read from the STDCodes shared
 * preferences, keyed by city name. AlertReceiver is called directly, so the test decides when the
 * alarm fires.
 */
package com.nordelin.halosatho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;

import com.nordelin.halosatho.utilities.AlertReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Settings, the About, Help and satellite screens, and the daily birthday notification. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestCase {

    @Test
    public void isdSettingIsSavedAndPrefixesForeignNumbers() {
        startMember();
        // With the user in India, USA numbers count as foreign.
        pref().edit().putString("userLocation", "India").commit();
        Cursor usa = new DirectoryDatabase(context()).getReadableDatabase().rawQuery(
                "SELECT _id, mobile_phone FROM halosatho WHERE country = 'USA' AND mobile_phone != 'null'", null);
        usa.moveToFirst();
        Intent detailOf = member(usa.getString(0));

        Settings settings = start(Settings.class, null);
        assertFalse(((CheckBox) settings.findViewById(R.id.settingIsd)).isChecked());
        click(settings, R.id.settingIsd);
        assertEquals("YES", pref().getString("ISD", ""));
        assertTrue(((CheckBox) start(Settings.class, null).findViewById(R.id.settingIsd)).isChecked());
        // With ISD on, a USA mobile stored as 5551234567 shows as "+1-5551234567"; with ISD off it
        // shows unchanged.
        assertEquals("+1-" + usa.getString(1), text(start(DetailActivity.class, detailOf), R.id.activity_detail_mobile_phone));

        // Clicks the first screen, which is still open, so the setting goes back to "NO".
        click(settings, R.id.settingIsd);
        assertEquals("NO", pref().getString("ISD", ""));
        assertEquals(usa.getString(1), text(start(DetailActivity.class, detailOf), R.id.activity_detail_mobile_phone));
    }

    @Test
    public void trunkZeroAndStdCodesForIndianNumbers() {
        startMember();
        pref().edit().putString("userLocation", "India").putString("ZERO", "YES").commit();
        Cursor india = new DirectoryDatabase(context()).getReadableDatabase().rawQuery("SELECT _id, mobile_phone, office_phone, "
                + "landline, city FROM halosatho WHERE country = 'India' AND length(office_phone) = 7 AND landline != 'null' "
                + "AND mobile_phone != 'null'", null);
        india.moveToFirst();
        String std = context().getSharedPreferences("STDCodes", Context.MODE_PRIVATE).getString(india.getString(4), "");
        DetailActivity detail = start(DetailActivity.class, member(india.getString(0)));
        assertEquals("0-" + india.getString(1), text(detail, R.id.activity_detail_mobile_phone));
        assertEquals(std + india.getString(2), text(detail, R.id.activity_detail_office_phone));
        // The mobile gets only "0-"; the office number gets the STD code without the zero; the
        // landline gets both.
        assertEquals("0-" + std + india.getString(3), text(detail, R.id.activity_detail_landline));
        // A non-empty code ensures the checks above did not pass on bare numbers.
        assertFalse(std.isEmpty());
    }

    @Test
    public void landlineInOwnCountryOutsideIndia() {
        startMember();
        pref().edit().putString("userLocation", "Canada").commit();
        Cursor canada = new DirectoryDatabase(context()).getReadableDatabase().rawQuery(
                "SELECT _id, landline, city FROM halosatho WHERE country = 'Canada' AND landline != 'null'", null);
        canada.moveToFirst();
        String std = context().getSharedPreferences("STDCodes", Context.MODE_PRIVATE).getString(canada.getString(2), "");
        // Outside India the landline gets the city code alone, with no "0-", because ZERO is not
        // set here.
        assertEquals(std + canada.getString(1), text(start(DetailActivity.class, member(canada.getString(0))), R.id.activity_detail_landline));
    }

    @Test
    public void aboutHelpAndSatelliteScreensShowTheirText() {
        // About and Help share the about_default_text view.
        assertTrue(text(start(About.class, null), R.id.about_default_text).contains("Version 1.0"));
        assertTrue(text(start(Help.class, null), R.id.about_default_text).startsWith("How to use the app"));
        MainActivity main = startMember();
        click(main, R.id.buttonShowSatellite);
        SatelliteNumbers satellite = start(SatelliteNumbers.class, next(main));
        assertTrue(text(satellite, R.id.satellite).startsWith("Rung Raju Satellite Numbers"));
        assertEquals("Satellite Numbers", ((Toolbar) satellite.findViewById(R.id.tool_bar)).getTitle());
    }

    @Test
    public void dailyAlarmScheduledWhenMemberVerified() {
        startMember();
        // Verifying the member must schedule a daily repeating alarm whose PendingIntent targets
        // AlertReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(AlertReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void birthdayNotificationOnlyWithSettingOn() {
        startMember();
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        new AlertReceiver().onReceive(context(), new Intent());
        // With BDAY_NOTIFICATION unset, onReceive posts nothing.
        assertEquals(0, shadowOf(notifications).size());

        pref().edit().putString("BDAY_NOTIFICATION", "YES").commit();
        new AlertReceiver().onReceive(context(), new Intent());
        // SimpleDateFormat uses the default locale for the month, so "today" matches the BIRTHDAY
        // field only in that format.
        String today = new SimpleDateFormat("dd-MMM").format(new Date());
        int count = new DirectoryDatabase(context()).queryNamesByField("BIRTHDAY", today).getCount();
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The count may be 0, and the text is still built from it, for example "0 birthday(s)
        // today".
        assertEquals(count + " birthday(s) today", shadowOf(notification).getContentText());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SummaryDetailActivity.class.getName(), opens.getComponent().getClassName());
        // Tapping the notification opens the summary for today's date.
        assertEquals(today, opens.getStringExtra("NAME"));
    }
}

/*
 * Schedules one repeating daily broadcast; on each broadcast it counts today's birthdays and posts
 * a notification that opens SummaryDetailActivity on that list. A broadcast does nothing unless
 * BDAY_NOTIFICATION is saved as YES and at least one birthday matches.
 */
package com.nordelin.halosatho.utilities;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.nordelin.halosatho.DirectoryDatabase;
import com.nordelin.halosatho.R;
import com.nordelin.halosatho.SummaryDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Daily alarm: with the BDAY_NOTIFICATION setting on, a notification of today's birthdays.
 */
public class AlertReceiver extends BroadcastReceiver {

    public static void scheduleDailyAlarm(Context context) {
        Calendar morning = Calendar.getInstance();
        // Only the hour and minute are set, so the first trigger is eight o'clock today in local
        // time with the current seconds kept, and it repeats daily from there.
        morning.set(Calendar.HOUR_OF_DAY, 8);
        morning.set(Calendar.MINUTE, 0);
        // Request code 0 and the same intent give an equal PendingIntent on every call, so
        // AlarmManager replaces the earlier alarm rather than adding another.
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, new Intent(context, AlertReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, morning.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarm);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!context.getSharedPreferences("UserSetting", Context.MODE_PRIVATE).getString("BDAY_NOTIFICATION", "").equals("YES")) {
            return;
        }
        // Uses the day-month form the BIRTHDAY column is queried with; with no locale given, the
        // month abbreviation follows the device's default language.
        String birthday = new SimpleDateFormat("dd-MMM").format(new Date());
        Cursor birthdays = new DirectoryDatabase(context).queryNamesByField("BIRTHDAY", birthday);
        int count = birthdays.getCount();
        birthdays.close();
        if (count == 0) {
            return;
        }

        // Carries the extras SummaryDetailActivity reads, so a tap lists the same birthdays
        // counted here; NEW_TASK is needed to start an activity from outside one.
        Intent list = new Intent(context, SummaryDetailActivity.class);
        list.putExtra("NAME", birthday);
        list.putExtra("Summary", "BIRTHDAY");
        list.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("birthdays", "Birthdays", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The id is always 1, so a later day's notification replaces an unread one instead of
        // stacking.
        manager.notify(1, new NotificationCompat.Builder(context, "birthdays")
                .setSmallIcon(R.drawable.ic_logo)
                .setContentTitle("Today's Birthdays")
                .setContentText(count + " birthday(s) today")
                .setContentIntent(PendingIntent.getActivity(context, 0, list,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build());
    }
}

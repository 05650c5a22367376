/*
 * Both schedules and receives the reminder. setAlarm registers a repeating wake-up alarm whose
 * broadcast targets this class, and each delivery shows a long toast.
 */
package com.aldavo.rajagiri.cashhpointer.Services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * A repeating alarm that reminds the route operator to check the hubs.
 */
public class Alarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "Please check the hubs", Toast.LENGTH_LONG).show();
    }

    public void setAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, Alarm.class);
        // Request code 0 with the same explicit intent gives the same PendingIntent each time, so
        // calling setAlarm again replaces the schedule instead of adding a second one.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
        // The trigger time is now, so the alarm fires first at once and then about every fifteen
        // minutes.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, pi);
    }
}

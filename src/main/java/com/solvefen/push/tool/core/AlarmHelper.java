/*
 * Schedules the wake-up alarm that broadcasts a check to UpdaterReceiver, tagged with CHECK_ALARM
 * as alarm_type so the receiver can tell it from other alarms.
 */
package com.solvefen.push.tool.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmHelper {
    public static final int CHECK_ALARM = 659;

    // UpdaterReceiver gets the check alarm that many minutes on
    public static void setNextCheckPending(Context context, int minutes) {
        Intent intent = new Intent(UpdaterReceiver.UPDATER_ALARM_RECEIVED);
        intent.setClass(context, UpdaterReceiver.class);
        intent.putExtra("alarm_type", CHECK_ALARM);
        // The fixed request code and FLAG_UPDATE_CURRENT give the same PendingIntent on every
        // call, so each call replaces the pending check rather than adding one.
        PendingIntent pending = PendingIntent.getBroadcast(context, CHECK_ALARM, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 60000L makes the product a long; 5 minutes gives now + 300000 ms.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + minutes * 60000L, pending);
    }
}

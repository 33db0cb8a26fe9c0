/*
 * Turns an alarm broadcast from LostAlarmManager into a status-bar notification plus a short
 * toast, using the "alarm_message" extra as the text. Tapping the notification opens
 * ApplicationDemo. Any failure, such as a broadcast with no extras, is logged and swallowed so the
 * receiver does not crash.
 */
package ru.meldato.lost.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import ru.meldato.lost.ApplicationDemo;
import ru.meldato.lost.R;

public class AlarmReceiver extends BroadcastReceiver {

    static final String TAG = "ru.meldato.lost.alarm.AlarmReceiver";
    static final String sTitle = "Tiny Tribe";
    static final String sTrayText = "Tiny Tribe";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // If the intent has no extras, bundle is null and the NullPointerException is handled
            // by the catch below.
            String message = bundle.getString("alarm_message");

            Intent notificationIntent = new Intent(context, ApplicationDemo.class);
            PendingIntent contentIntent = PendingIntent.getActivity(
                context, 0, notificationIntent, 0);

            Notification notification = new Notification(
                R.drawable.icon, sTrayText, System.currentTimeMillis());

            notification.setLatestEventInfo(
                context, sTitle, message, contentIntent);

            NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);

            // The id is always 1, so each alarm replaces the notification shown before it.
            notificationManager.notify(1, notification);
            Toast.makeText(context, sTitle + "\n" + message, Toast.LENGTH_SHORT).show();

        }
        catch (Exception e) {
            Log.d(TAG, "There was an error somewhere, but we still received an alarm");
            e.printStackTrace();
        }
    }
}

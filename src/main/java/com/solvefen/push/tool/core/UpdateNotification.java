package com.solvefen.push.tool.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * The notification for an update or a pushed game; its tap sends UpdaterReceiver the flag's
 * action. Each is posted under its flag as tag, with id 0.
 */
public class UpdateNotification {
    public static final String UpdateFlag = "update";
    public static final String PushFlag = "push";

    public static void show(Context context, String flag) {
        boolean update = UpdateFlag.equals(flag);
        Intent intent = new Intent(update ? UpdaterReceiver.UPDATER_NOTIFICATION_UPDATE : UpdaterReceiver.UPDATER_NOTIFICATION_PUSH);
        intent.setClass(context, UpdaterReceiver.class);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(update ? "有新版本，点击下载" : "推荐游戏，点击下载")
                .setContentIntent(PendingIntent.getBroadcast(context, 0, intent, 0))
                .setAutoCancel(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(flag, 0, notification);
    }
}

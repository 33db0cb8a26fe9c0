/*
 * Runs when a notification is tapped: it removes the notification posted under the flag as tag and
 * the given id (0 when absent), then starts DownloadParamsTask for that flag with the same
 * receiver.
 */
package com.solvefen.push.tool.task;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

/**
 * Cancels the tapped notification and starts the download for its flag.
 */
public class FromNotifTask extends BasicTask {
    public static final String TASK_ACTION = "from_notification_action";

    @Override
    protected void performExecute(Intent intent, Context context, ResultReceiver resultReceiver) {
        String flag = intent.getStringExtra("flag");
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(flag, intent.getIntExtra("id", 0));
        context.startService(nextTask(context, DownloadParamsTask.TASK_ACTION).putExtra("flag", flag));
    }
}

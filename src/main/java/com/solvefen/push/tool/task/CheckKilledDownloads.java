package com.solvefen.push.tool.task;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

/**
 * Restarts what a killed process left pending: the server data being parsed and the download.
 */
public class CheckKilledDownloads extends BasicTask {
    public static final String TASK_ACTION = "check_killed_downloads_task";

    @Override
    protected void performExecute(Intent intent, Context context, ResultReceiver resultReceiver) {
        for (BasicTask task : new BasicTask[] { new ParseServerDataTask(), new DownloadFileTask() }) {
            Intent pending = task.getPending(context);
            if (pending != null) {
                context.startService(nextTask(context, pending.getAction()).putExtras(pending));
            }
        }
    }
}

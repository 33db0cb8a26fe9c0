/*
 * Process-wide singleton that drives the check-and-download chain by starting NetworkRequest
 * service intents, each carrying mReceiver. onTaskResult gets every task's result on the main
 * thread and starts the next step: a request is followed by parsing, a successful parse by the
 * next check's alarm and the notifications, and a finished download by the installer. init stores
 * pid, cid and channel, restarts pending work and sets the first check; init or changeContext must
 * run before sendRequest or downloadFromNotification, since every method uses mContext.
 */
package com.solvefen.push.tool.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;

import com.solvefen.push.tool.task.BasicTask;
import com.solvefen.push.tool.task.CheckKilledDownloads;
import com.solvefen.push.tool.task.DownloadFileTask;
import com.solvefen.push.tool.task.FromNotifTask;
import com.solvefen.push.tool.task.ParseServerDataTask;
import com.solvefen.push.tool.task.RequestServerTask;
import com.solvefen.push.tool.utils.DataSaver;

import java.io.File;
import java.util.Calendar;

/**
 * The update/push tool: checks the update server at the time it names, shows what it offers and
 * downloads and installs it when the notification is tapped. Its tasks run in NetworkRequest.
 */
public class Updater {
    public static final String DataAddress = "http://update.example:8082/PushServer/data";
    private static Updater sInstance;
    private Context mContext;
    /**
     * Results arrive on the main looper whatever thread sent them; the task's action in the bundle
     * is how this single receiver tells the tasks apart.
     */
    private final ResultReceiver mReceiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            onTaskResult(resultData.getString(BasicTask.EXTRA_ACTION), resultCode, resultData);
        }
    };

    /**
     * Synchronized so that two first calls at once still create only one instance.
     */
    public static synchronized Updater get() {
        if (sInstance == null) {
            sInstance = new Updater();
        }
        return sInstance;
    }

    public static void init(Context context, String pid, String cid, String channel) {
        Updater updater = get();
        updater.changeContext(context);
        // sendRequest reads these three values back for every request, so commit writes them
        // before any task starts.
        DataSaver.prefs(context).edit().putString("pid", pid).putString("cid", cid).putString("channel", channel).commit();
        updater.mContext.startService(updater.taskIntent(CheckKilledDownloads.TASK_ACTION));
        // The first check comes one minute after init.
        AlarmHelper.setNextCheckPending(updater.mContext, 1);
    }

    public void changeContext(Context context) {
        // Only the application context is kept, so the singleton holds no activity alive.
        mContext = context.getApplicationContext();
    }

    public void sendRequest(String address, String flag, String checkCode, String type) {
        SharedPreferences prefs = DataSaver.prefs(mContext);
        Intent intent = taskIntent(RequestServerTask.TASK_ACTION);
        // Every value is URL-encoded; a missing pid, cid or channel becomes an empty parameter
        // such as "&channel=&".
        intent.putExtra("address", address + "?pid=" + Uri.encode(prefs.getString("pid", ""))
                + "&cid=" + Uri.encode(prefs.getString("cid", "")) + "&channel=" + Uri.encode(prefs.getString("channel", ""))
                + "&checkcode=" + Uri.encode(checkCode) + "&flag=" + Uri.encode(flag) + "&type=" + Uri.encode(type));
        mContext.startService(intent);
    }

    public void downloadFromNotification(int id, String flag) {
        Intent intent = taskIntent(FromNotifTask.TASK_ACTION);
        intent.putExtra("id", id);
        intent.putExtra("flag", flag);
        mContext.startService(intent);
    }

    // a task that hands its result to this updater
    private Intent taskIntent(String action) {
        return BasicTask.taskIntent(mContext, action, mReceiver);
    }

    private void onTaskResult(String action, int resultCode, Bundle resultData) {
        Log.e("Updater", "---- task " + action + " result " + resultCode);
        // Any non-zero result ends the chain here, and this method schedules no further check for
        // it.
        if (resultCode != 0) {
            return;
        }
        if (RequestServerTask.TASK_ACTION.equals(action)) {
            mContext.startService(taskIntent(ParseServerDataTask.TASK_ACTION).putExtras(resultData));
        } else if (ParseServerDataTask.TASK_ACTION.equals(action)) {
            DataSaver.saveDetectFlag(mContext, 1);
            ResponseData data = new ResponseData(mContext);
            // A check is only rescheduled here after a successful parse; with no stored time,
            // getRequestNetTime gives "21:30:0".
            AlarmHelper.setNextCheckPending(mContext, minutesUntil(data.getRequestNetTime()));
            // A notification is shown for each flag whose address is stored, so one check can post
            // both.
            for (String flag : new String[] { UpdateNotification.UpdateFlag, UpdateNotification.PushFlag }) {
                if (data.getTypeData(flag) != null) {
                    UpdateNotification.show(mContext, flag);
                }
            }
        } else if (DownloadFileTask.TASK_ACTION.equals(action)) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            // The path is the "file" that DownloadFileTask reported; ACTION_VIEW with the
            // package-archive type opens the installer on it.
            install.setDataAndType(Uri.fromFile(new File(resultData.getString("file"))), "application/vnd.android.package-archive");
            // NEW_TASK is needed because mContext is an application context, not an activity.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(install);
        }
    }

    // minutes from now to the next time of day "H:m:s", at least one
    private static int minutesUntil(String time) {
        String[] parts = time.split(":");
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        // The time must be three integer parts; fewer parts throw ArrayIndexOutOfBoundsException
        // and a non-number throws NumberFormatException.
        next.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        next.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        next.set(Calendar.SECOND, Integer.parseInt(parts[2]));
        // A time that has passed today, or is exactly now, moves to the next day; at 22:00,
        // "21:30:0" means tomorrow.
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Rounding up keeps the alarm from firing early: at 21:00:30 with "21:30:0" the gap is
        // 1770000 ms, and (1770000 + 59999) / 60000 = 30 minutes.
        return (int) Math.max(1, (next.getTimeInMillis() - now.getTimeInMillis() + 59999) / 60000);
    }
}

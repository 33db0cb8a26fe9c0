/*
 * Handles four broadcast actions: a scheduled alarm, a connectivity change, and taps on the update
 * or push notification. Each broadcast first points the Updater singleton at the receiving context
 * and then branches on the action. A CHECK_ALARM resets the detect flag and sends an update
 * request with the saved check code. A change to a connected Wi-Fi network resets the flag and
 * schedules the next check through AlarmHelper. A notification tap starts a download with the flag
 * that matches it.
 */
package com.solvefen.push.tool.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solvefen.push.tool.utils.DataSaver;
import com.solvefen.push.tool.utils.NetworkUtils;

public class UpdaterReceiver extends BroadcastReceiver {
    public static final String UPDATER_ALARM_RECEIVED = "updater_alarm_receved_action";
    public static final String UPDATER_NOTIFICATION_UPDATE = "updater_notification_update_action";
    public static final String UPDATER_NOTIFICATION_PUSH = "updater_notification_push_action";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e("UpdaterReceiver", "---- Broadcast received action: " + action);
        // This runs before any branch so that every Updater call below works with the context of
        // this broadcast.
        Updater.get().changeContext(context);
        if (action.equals("updater_alarm_receved_action")) {
            Log.e("UpdaterReceiver", "---- Broadcast received action://闹铃检测");
            // The alarm_type extra picks the branch; any value other than CHECK_ALARM or 670 is
            // ignored.
            switch (intent.getIntExtra("alarm_type", 0)) {
                case AlarmHelper.CHECK_ALARM:
                    Log.e("UpdaterReceiver", "---- Broadcast received action://根据服务端的时间检测");
                    // The flag is reset before the request is sent; the check code falls back to
                    // an empty string when none is stored.
                    DataSaver.saveDetectFlag(context, 0);
                    Updater.get().sendRequest(Updater.DataAddress, "0", DataSaver.getCheckCode(context, ""), "update");
                    return;
                case 670:
                    Log.e("UpdaterReceiver", "---- Broadcast received action://自动发起检测");
                    if (NetworkUtils.isNetworkConnected(context) && NetworkUtils.isWiFi(context)) {
                        Log.e("UpdaterReceiver", "---- Broadcast received action://自动发起检测 wifi");
                        return;
                    }
                    return;
                default:
                    return;
            }
        } else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            Log.e("UpdaterReceiver", "---- Broadcast received action: //网络状态发生变化检测");
            // Only a connected Wi-Fi network leads to the reset and the rescheduling, with
            // argument 1; any other connectivity change is ignored.
            if (NetworkUtils.isNetworkConnected(context) && NetworkUtils.isWiFi(context)) {
                Log.e("UpdaterReceiver", "---- Broadcast received action: //网络状态发生变化检测 wifi");
                DataSaver.saveDetectFlag(context, 0);
                AlarmHelper.setNextCheckPending(context, 1);
            }
        } else if (action.equals("updater_notification_update_action")) {
            Log.e("UpdaterReceiver", "---- Broadcast received action: 通知栏update点击操作");
            // Both notification actions pass 0 and differ only in the UpdateNotification flag.
            Updater.get().downloadFromNotification(0, UpdateNotification.UpdateFlag);
        } else if (action.equals("updater_notification_push_action")) {
            Log.e("UpdaterReceiver", "---- Broadcast received action: //通知栏push点击操作");
            Updater.get().downloadFromNotification(0, UpdateNotification.PushFlag);
        }
    }
}

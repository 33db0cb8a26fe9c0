package com.solvefen.push.tool.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvefen.push.tool.utils.DataSaver;

/**
 * Keeps what the server's data names: the update's download address, the time of day of the next
 * check ("H:m:s"), the user id and the pushed game's download address.
 */
public class ResponseData {
    private final Context context;
    private final SharedPreferences prefs;

    public ResponseData(Context context) {
        this.context = context;
        this.prefs = DataSaver.prefs(context);
    }

    public void saveUpdateTypeData(String address) {
        prefs.edit().putString(UpdateNotification.UpdateFlag, address).commit();
    }

    public void savePushTypeData(String address) {
        prefs.edit().putString(UpdateNotification.PushFlag, address).commit();
    }

    public void saveRequestNetTime(String time) {
        prefs.edit().putString("request_time", time).commit();
    }

    public void saveUpdateUserId(String userId) {
        DataSaver.saveCheckCode(context, userId);
    }

    // the download address of the update or of the pushed game, by its flag
    public String getTypeData(String flag) {
        return prefs.getString(flag, null);
    }

    public String getRequestNetTime() {
        return prefs.getString("request_time", "21:30:0");
    }
}

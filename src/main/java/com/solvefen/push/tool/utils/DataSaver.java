package com.solvefen.push.tool.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The update/push tool's preferences.
 */
public class DataSaver {
    private static final String PREFS_NAME = "updater_data";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // 0: a check is due, 1: checked
    public static void saveDetectFlag(Context context, int flag) {
        prefs(context).edit().putInt("detect_flag", flag).commit();
    }

    // the user id that the server last gave
    public static void saveCheckCode(Context context, String checkCode) {
        prefs(context).edit().putString("check_code", checkCode).commit();
    }

    public static String getCheckCode(Context context, String defValue) {
        return prefs(context).getString("check_code", defValue);
    }
}

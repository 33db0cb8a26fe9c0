/*
 * Parses a JSON array of server records from the intent's data extra and saves each record's
 * update, request time, user id and push fields through ResponseData. It then reports 0 for
 * success, or 1 for failure, with an empty bundle. savePending and getPending keep the data string
 * in shared preferences named after the task action, so the task can later be rebuilt as an intent
 * for NetworkRequest. getPending hands back that intent only once for each savePending.
 */
package com.solvefen.push.tool.task;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.solvefen.push.tool.core.ResponseData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseServerDataTask extends BasicTask {
    public static final String TASK_ACTION = "parse_server_data_action";

    @Override
    protected void performExecute(Intent intent, Context context, ResultReceiver resultReceiver) {
        // This starts at 1 so that every early exit reports failure; only a loop that finishes
        // reaches the 0 below.
        int result = 1;
        Bundle bundle = new Bundle();
        try {
            ResponseData responseData = new ResponseData(context);
            JSONArray jsonArray = new JSONArray(intent.getStringExtra("data"));
            // An empty array saves nothing and still reports 0; a missing key saves null, except
            // requesttime, which falls back to 21:30:0.
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                responseData.saveUpdateTypeData(jsonObject.optString("update", null));
                responseData.saveRequestNetTime(jsonObject.optString("requesttime", "21:30:0"));
                responseData.saveUpdateUserId(jsonObject.optString("userid", null));
                responseData.savePushTypeData(jsonObject.optString("push", null));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sendUpdate(result, bundle);
            return;
        } catch (Throwable th) {
            sendUpdate(result, bundle);
            throw th;
        }
        result = 0;
        sendUpdate(result, bundle);
    }

    @Override
    public void savePending(Context context, Intent intent) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TASK_ACTION, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("pending", true);
        edit.putString("data", intent.getStringExtra("data"));
        // commit writes synchronously, so the pending flag and data are stored before savePending
        // returns.
        edit.commit();
    }

    @Override
    public Intent getPending(Context context) {
        Intent intent = new Intent(context, NetworkRequest.class);
        intent.setAction(TASK_ACTION);
        SharedPreferences sharedPreferences = context.getSharedPreferences(TASK_ACTION, Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("pending", false)) {
            intent.putExtra("data", sharedPreferences.getString("data", ""));
            // Clearing the flag makes the next call return null; the stored data stays but is
            // ignored until savePending sets the flag again.
            sharedPreferences.edit().putBoolean("pending", false).commit();
        } else {
            intent = null;
        }
        return intent;
    }
}

/*
 * Fetches the intent's address with a GET and reports the whole body, decoded as UTF-8, under
 * "data". An unreachable host, a timeout or any status other than 200 gives result 1 with an empty
 * bundle.
 */
package com.solvefen.push.tool.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs the intent's address: result 0 with the answer as "data", 1 when it fails.
 */
public class RequestServerTask extends BasicTask {
    public static final String TASK_ACTION = "request_server_data_action";

    @Override
    protected void performExecute(Intent intent, Context context, ResultReceiver resultReceiver) {
        Bundle bundle = new Bundle();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(intent.getStringExtra("address")).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 counts as a failure, and the body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                sendUpdate(1, bundle);
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads to the end of the stream, keeping the whole answer in memory.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // "data" is set only on success; Updater passes this bundle on to ParseServerDataTask.
            bundle.putString("data", out.toString("UTF-8"));
        } catch (Exception e) {
            Log.e("RequestServerTask", "---- request failed: " + e);
            sendUpdate(1, bundle);
            return;
        }
        sendUpdate(0, bundle);
    }
}

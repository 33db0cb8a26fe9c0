/*
 * Streams an HTTP download into a ".part" file beside the target and renames it into place only
 * when the stream ended without a cancel, so the target name never holds a partial file. When
 * execute starts the task, savePending writes the address, the file and a pending flag to
 * preferences named after the task action. getPending hands them back once as a restart intent and
 * clears the flag, which is how CheckKilledDownloads restarts a download the process died in, from
 * the beginning.
 */
package com.solvefen.push.tool.task;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the address into the file: result 0 with "file" when it is all there, 1 when it fails
 * or is cancelled.
 */
public class DownloadFileTask extends BasicTask {
    public static final String TASK_ACTION = "download_file_action";

    @Override
    protected void performExecute(Intent intent, Context context, ResultReceiver resultReceiver) {
        Bundle bundle = new Bundle();
        String file = intent.getStringExtra("file");
        File part = new File(file + ".part");
        try {
            // Ten-second connect and read timeouts make a stalled server end in the catch with
            // result 1.
            HttpURLConnection connection = (HttpURLConnection) new URL(intent.getStringExtra("address")).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            // Stops at end of stream (-1) or on a cancel, which is checked before each 8 KB read.
            for (int n; !isCancelled() && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            // A cancelled download, or one whose rename fails, deletes the part file and reports 1
            // without touching the target.
            if (isCancelled() || !part.renameTo(new File(file))) {
                part.delete();
                sendUpdate(1, bundle);
                return;
            }
        } catch (Exception e) {
            Log.e("DownloadFileTask", "---- download failed: " + e);
            // Any exception, including the IOException that getInputStream throws for an HTTP
            // error status, also removes the part file.
            part.delete();
            sendUpdate(1, bundle);
            return;
        }
        bundle.putString("file", file);
        sendUpdate(0, bundle);
    }

    @Override
    public void savePending(Context context, Intent intent) {
        SharedPreferences.Editor edit = context.getSharedPreferences(TASK_ACTION, Context.MODE_PRIVATE).edit();
        edit.putBoolean("pending", true);
        edit.putString("address", intent.getStringExtra("address"));
        edit.putString("file", intent.getStringExtra("file"));
        edit.commit();
    }

    @Override
    public Intent getPending(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(TASK_ACTION, Context.MODE_PRIVATE);
        if (!prefs.getBoolean("pending", false)) {
            return null;
        }
        // The flag is cleared before the intent is returned, so a restart is handed out at most
        // once; the restarted task's execute saves it again.
        prefs.edit().putBoolean("pending", false).commit();
        Intent intent = new Intent(context, NetworkRequest.class);
        intent.setAction(TASK_ACTION);
        intent.putExtra("address", prefs.getString("address", ""));
        intent.putExtra("file", prefs.getString("file", ""));
        return intent;
    }
}

package com.solvefen.push.tool.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.solvefen.push.tool.core.ResponseData;

import java.io.File;

/**
 * Finds the flag's download address and target file, and starts the download; result 1 when the
 * server named no address for it.
 */
public class DownloadParamsTask extends BasicTask {
    public static final String TASK_ACTION = "download_data_action";

    @Override
    protected void performExecute(Intent intent, Context context, ResultReceiver resultReceiver) {
        String flag = intent.getStringExtra("flag");
        String address = new ResponseData(context).getTypeData(flag);
        if (address == null) {
            sendUpdate(1, new Bundle());
            return;
        }
        File file = new File(context.getExternalFilesDir(null), flag + ".apk");
        context.startService(nextTask(context, DownloadFileTask.TASK_ACTION)
                .putExtra("address", address).putExtra("file", file.getAbsolutePath()));
    }
}

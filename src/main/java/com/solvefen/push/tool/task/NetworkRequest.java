/*
 * Runs background tasks requested by intents, one at a time on the IntentService worker thread. It
 * picks a BasicTask subclass by the intent's action and hands it the intent, the application
 * context and the ResultReceiver from the extras. While a task runs it sits in a concurrent map
 * under the intent's guid, so that a cancel intent can reach it. Cancel intents are handled at
 * once in onStartCommand on the main thread, because queued they would wait until the task they
 * cancel had ended.
 */
package com.solvefen.push.tool.task;

import android.app.IntentService;
import android.content.Intent;
import android.os.ResultReceiver;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkRequest extends IntentService {
    public static final String EXTRA_RESULT_RECEIVER = "extra_result_receiver";
    private Map<String, BasicTask> runningTasks;

    public NetworkRequest() {
        super("Network request");
        // A concurrent map, because cancel requests read and remove entries on the main thread
        // while the worker thread adds and removes tasks.
        this.runningTasks = new ConcurrentHashMap<>(10);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        BasicTask task = null;
        String guid = intent.getStringExtra("guid");
        ResultReceiver receiver = intent.getParcelableExtra(EXTRA_RESULT_RECEIVER);
        // A cancel without a guid does nothing.
        if (action.equals("cancel_current_task_action")) {
            if (guid != null) {
                BasicTask runningTask = this.runningTasks.get(guid);
                // the task may already have finished
                if (runningTask != null) {
                    runningTask.requestCancel();
                }
                this.runningTasks.remove(guid);
            }
        } else {
            if (action.equals("request_server_data_action")) {
                task = new RequestServerTask();
            } else if (action.equals("parse_server_data_action")) {
                task = new ParseServerDataTask();
            } else if (action.equals("download_data_action")) {
                task = new DownloadParamsTask();
            } else if (action.equals("download_file_action")) {
                task = new DownloadFileTask();
            } else if (action.equals("from_notification_action")) {
                task = new FromNotifTask();
            } else if (action.equals("check_killed_downloads_task")) {
                task = new CheckKilledDownloads();
            }
            // An unknown action or a missing guid leaves the intent unhandled, and no result is
            // sent to the receiver.
            if (task != null && guid != null) {
                this.runningTasks.put(guid, task);
                task.execute(intent, getApplicationContext(), receiver);
                // The entry is removed as soon as execute returns, so a later cancel for this guid
                // finds nothing.
                this.runningTasks.remove(guid);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        Log.e("NetworkRequest", "----------NetworkRequest onStartCommand action:" + action);
        if (action.equals("cancel_current_task_action")) {
            onHandleIntent(intent); // at once: queued, it would wait until the task that it cancels had ended
        }
        // The cancel intent is also passed to the superclass and so queued; when the worker
        // reaches it no task is running, the map is empty, and the second pass changes nothing.
        return super.onStartCommand(intent, flags, startId);
    }
}

package com.solvefen.push.tool.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.util.UUID;

/**
 * One task that NetworkRequest runs. It is pending while it runs, so that CheckKilledDownloads can
 * restart it when the process was killed on the way; its result goes to the intent's receiver.
 */
public abstract class BasicTask {
    public static final String EXTRA_ACTION = "task_action";
    private ResultReceiver receiver;
    private String action;
    private volatile boolean cancelled = false;

    // the intent that starts the task of that action, with its result going to receiver
    public static Intent taskIntent(Context context, String action, ResultReceiver receiver) {
        Intent intent = new Intent(context, NetworkRequest.class);
        intent.setAction(action);
        intent.putExtra("guid", UUID.randomUUID().toString());
        intent.putExtra(NetworkRequest.EXTRA_RESULT_RECEIVER, receiver);
        return intent;
    }

    public void execute(Intent intent, Context context, ResultReceiver resultReceiver) {
        receiver = resultReceiver;
        action = intent.getAction();
        savePending(context, intent);
        performExecute(intent, context, resultReceiver);
        // it ran to its end: nothing is left pending
        getPending(context);
    }

    public void requestCancel() {
        cancelled = true;
    }

    protected boolean isCancelled() {
        return cancelled;
    }

    protected abstract void performExecute(Intent intent, Context context, ResultReceiver resultReceiver);

    protected void sendUpdate(int result, Bundle bundle) {
        if (receiver != null) {
            bundle.putString(EXTRA_ACTION, action);
            receiver.send(result, bundle);
        }
    }

    // the next task, handing its result to the same receiver
    protected Intent nextTask(Context context, String action) {
        return taskIntent(context, action, receiver);
    }

    public void savePending(Context context, Intent intent) {
    }

    public Intent getPending(Context context) {
        return null;
    }
}

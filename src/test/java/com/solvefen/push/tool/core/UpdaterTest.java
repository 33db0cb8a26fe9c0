/*
 * Robolectric tests of the update and push chain against stub servers that are shared by the whole
 * class. The tests never let services run on their own. runNextTask takes the next started service
 * intent, runs NetworkRequest on it, then idles the main looper so that Updater's receiver gets
 * the result and starts the next one. The tests cover a check from alarm to install, other alarm
 * types and killed-process restarts, and the failure results.
 */
package com.solvefen.push.tool.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.solvefen.push.tool.task.BasicTask;
import com.solvefen.push.tool.task.CheckKilledDownloads;
import com.solvefen.push.tool.task.DownloadFileTask;
import com.solvefen.push.tool.task.NetworkRequest;
import com.solvefen.push.tool.task.ParseServerDataTask;
import com.solvefen.push.tool.task.RequestServerTask;
import com.solvefen.push.tool.utils.DataSaver;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNetworkInfo;

import ru.meldato.lost.Game;
import stubserver.GameServers;

@RunWith(RobolectricTestRunner.class)
public class UpdaterTest {
    /**
     * Shared by all tests, so request counts and lastRequest reflect every test that has run
     * before.
     */
    static GameServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = GameServers.start(Paths.get("stubs/server/codes.txt"));
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Test
    public void checkAlarmFetchesKeepsSchedulesAndNotifiesAndTapsDownloadAndInstall() throws Exception {
        // After Game.start, the first started service must be CheckKilledDownloads, which
        // Updater.init starts.
        Game.start();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(CheckKilledDownloads.TASK_ACTION, runNextTask().getAction());
        // Sending the alarm's operation by hand delivers the check broadcast to UpdaterReceiver,
        // which must lead to the server request.
        checkAlarm().operation.send();
        Game.idle();
        assertEquals(RequestServerTask.TASK_ACTION, runNextTask().getAction());
        assertEquals(ParseServerDataTask.TASK_ACTION, runNextTask().getAction());
        // pid and cid are the stored values, channel is empty, and checkcode is empty because no
        // user id has been stored yet.
        assertEquals("/PushServer/data?pid=2025&cid=2105&channel=&checkcode=&flag=0&type=update", lastRequest());

        // Parsing the stub answer must have stored both addresses, the user id and detect_flag 1.
        ResponseData data = new ResponseData(app);
        assertEquals("http://update.example:8082/files/update.apk", data.getTypeData(UpdateNotification.UpdateFlag));
        assertEquals("http://update.example:8082/files/push.apk", data.getTypeData(UpdateNotification.PushFlag));
        assertEquals("user1", DataSaver.getCheckCode(app, ""));
        assertEquals(1, DataSaver.prefs(app).getInt("detect_flag", 0));
        // The rescheduled alarm must fall within one minute after the next 21:30:00, since
        // minutesUntil rounds the wait up to whole minutes.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 21);
        at.set(Calendar.MINUTE, 30);
        at.set(Calendar.SECOND, 0);
        // If 21:30 has already passed today, the expected time is tomorrow's.
        at.add(Calendar.DAY_OF_MONTH, at.before(Calendar.getInstance()) ? 1 : 0);
        long late = checkAlarm().getTriggerAtMs() - at.getTimeInMillis();
        assertTrue(late >= 0 && late <= 60000);

        // Each tap must run FromNotifTask, then DownloadParamsTask, then DownloadFileTask, whose
        // success opens the installer on <flag>.apk.
        for (String flag : new String[] { UpdateNotification.UpdateFlag, UpdateNotification.PushFlag }) {
            NotificationManager bar = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification shown = shadowOf(bar).getNotification(flag, 0);
            // Sending the content intent does what a tap does: it broadcasts the flag's action to
            // UpdaterReceiver.
            shown.contentIntent.send();
            Game.idle();
            runNextTask();
            // FromNotifTask, just run, must have removed the notification.
            assertNull(shadowOf(bar).getNotification(flag, 0));
            runNextTask();
            assertEquals(DownloadFileTask.TASK_ACTION, runNextTask().getAction());
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The stub's file content names the path it was served from, which shows the right
            // address was downloaded.
            assertEquals("package /files/" + flag + ".apk", Files.readString(new File(install.getData().getPath()).toPath()));
        }

        // the next check comes with Wi-Fi: the next time the server is asked, it names the same user
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network changes; the connectivity broadcast is then sent straight to
        // UpdaterReceiver.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        long before = System.currentTimeMillis();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setClass(app, UpdaterReceiver.class));
        Game.idle();
        // The connectivity broadcast must reset detect_flag to 0 and set the check alarm one
        // minute ahead, measured from before the broadcast to after it.
        assertEquals(0, DataSaver.prefs(app).getInt("detect_flag", 1));
        long trigger = checkAlarm().getTriggerAtMs();
        assertTrue(trigger >= before + 60000 && trigger <= System.currentTimeMillis() + 60000);
        checkAlarm().operation.send();
        Game.idle();
        runNextTask();
        // The user id stored by the first check must now go out as checkcode.
        assertTrue(lastRequest().contains("&checkcode=user1&"));
    }

    @Test
    public void otherAlarmsDoNothingAndKilledTasksAreRestarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // init is called directly, and the services it started are cleared so that only the
        // broadcast's effects count.
        Updater.init(app, "2025", "2105", "");
        shadowOf(app).clearStartedServices();
        // An alarm_type other than CHECK_ALARM must start no service.
        app.sendBroadcast(new Intent(UpdaterReceiver.UPDATER_ALARM_RECEIVED).setClass(app, UpdaterReceiver.class).putExtra("alarm_type", 670));
        Game.idle();
        assertNull(shadowOf(app).getNextStartedService());

        // a killed process left the server data and a download pending
        new ParseServerDataTask().savePending(app, new Intent().putExtra("data",
                "[{\"update\": \"http://update.example:8082/files/update.apk\", \"requesttime\": \"8:0:0\", \"userid\": \"u7\"}]"));
        new DownloadFileTask().savePending(app, new Intent().putExtra("address", "http://update.example:8082/files/push.apk")
                .putExtra("file", new File(app.getExternalFilesDir(null), "push.apk").getPath()));
        // Calling init again must make CheckKilledDownloads restart both pending tasks, the parse
        // first and then the download.
        Updater.init(app, "2025", "2105", "");
        runNextTask();
        // The runNextTask above ran CheckKilledDownloads; the restarted parse must store the user
        // id u7 from the saved data.
        assertEquals(ParseServerDataTask.TASK_ACTION, runNextTask().getAction());
        assertEquals("u7", DataSaver.getCheckCode(app, ""));
        assertEquals(DownloadFileTask.TASK_ACTION, runNextTask().getAction());
        // The restarted download must end in the installer for push.apk.
        assertTrue(shadowOf(app).getNextStartedActivity().getData().getPath().endsWith("push.apk"));
        // Both pending entries must be cleared once the tasks have run to their end.
        assertNull(new ParseServerDataTask().getPending(app));
        assertNull(new DownloadFileTask().getPending(app));
    }

    @Test
    public void unreachableServerMalformedDataAndACancelledDownloadGiveResultOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> results = Collections.synchronizedList(new ArrayList<Integer>());
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                results.add(resultCode);
            }
        };
        // An address on a port where no stub answers, and data that is not JSON, must each give
        // result 1 and store nothing.
        run(BasicTask.taskIntent(app, RequestServerTask.TASK_ACTION, receiver).putExtra("address", "http://update.example:8083/none"));
        run(BasicTask.taskIntent(app, ParseServerDataTask.TASK_ACTION, receiver).putExtra("data", "{not json"));
        assertEquals(List.of(1, 1), results);
        assertNull(new ResponseData(app).getTypeData(UpdateNotification.UpdateFlag));
        assertEquals("", DataSaver.getCheckCode(app, ""));

        // a cancel reaches the download that the service is running, from a server that sends slowly
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The loopback server sends a 200 header and then one byte every 20 ms, about four
            // seconds in all, so the download is still running when the cancel arrives.
            new Thread(() -> {
                try (Socket client = slow.accept()) {
                    client.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 200\r\n\r\n".getBytes());
                    for (int i = 0; i < 200; i++) {
                        client.getOutputStream().write('x');
                        Thread.sleep(20);
                    }
                } catch (Exception e) {
                }
            }).start();
            File file = new File(app.getExternalFilesDir(null), "slow.apk");
            Intent download = BasicTask.taskIntent(app, DownloadFileTask.TASK_ACTION, receiver)
                    .putExtra("address", "http://localhost:" + slow.getLocalPort() + "/slow.apk").putExtra("file", file.getPath());
            // The service is driven through onStartCommand so that the second command, carrying
            // the download's guid, reaches the same service while the download runs.
            NetworkRequest service = Robolectric.buildIntentService(NetworkRequest.class).create().get();
            service.onStartCommand(download, 0, 1);
            // Waiting for bytes in the .part file makes sure the cancel lands mid-download.
            Game.until(() -> new File(file.getPath() + ".part").length() > 0);
            service.onStartCommand(new Intent(app, NetworkRequest.class).setAction("cancel_current_task_action")
                    .putExtra("guid", download.getStringExtra("guid")), 0, 2);
            Game.until(() -> results.size() == 3);
            // The cancelled download must leave no target file.
            assertFalse(file.exists());
        }
        assertEquals(List.of(1, 1, 1), results);
    }

    static String lastRequest() {
        // The path and query of the most recent request the stub servers received.
        return servers.requests.get(servers.requests.size() - 1);
    }

    /**
     * Returns the scheduled alarm whose intent carries alarm_type CHECK_ALARM, or null when there
     * is none.
     */
    static ScheduledAlarm checkAlarm() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("alarm_type", 0) == AlarmHelper.CHECK_ALARM) {
                return alarm;
            }
        }
        return null;
    }

    /** Does the host's part: runs the next service that was started, then hands its result on. */
    static Intent runNextTask() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        run(intent);
        // Idling delivers the task's result to Updater's main-looper receiver, which may start the
        // next service.
        Game.idle();
        return intent;
    }

    static void run(Intent intent) {
        // handleIntent runs the intent on the calling thread, so the task has finished when this
        // returns.
        Robolectric.buildIntentService(NetworkRequest.class, intent).create().handleIntent();
    }
}

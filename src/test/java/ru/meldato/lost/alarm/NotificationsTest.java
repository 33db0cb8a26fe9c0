/*
 * Checks the alarm flow end to end: four schedules become four AlarmReceiver alarms, firing one
 * posts a notification and a toast, a pause and resume cancels both, and the warning keys kept in
 * the "LostAlarmManager" preferences let a newly built manager cancel warnings set earlier.
 */
package ru.meldato.lost.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import ru.meldato.lost.ApplicationDemo;
import ru.meldato.lost.Game;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    @Test
    public void scheduledAlarmsNotifyResumeClearsThemAndWarningKeysAreKept() throws Exception {
        ApplicationDemo game = Game.start();
        AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        long now = ShadowSystem.currentTimeMillis();
        LostAlarmManager.onScheduleBuild("Hut built", 60);
        LostAlarmManager.onScheduleExplore("Scouts are back", 120);
        LostAlarmManager.onScheduleWarning("Storm", 30);
        LostAlarmManager.onScheduleWarning("Wolves", 40);
        List<ScheduledAlarm> scheduled = gameAlarms(alarms);
        // Each delay is in seconds and lands at now plus delay times 1000, so 30 gives now +
        // 30000; sorting keeps the check from relying on the order the shadow lists alarms in.
        assertEquals(List.of(now + 30000, now + 40000, now + 60000, now + 120000),
                scheduled.stream().map(ScheduledAlarm::getTriggerAtMs).sorted().toList());
        // Only the two warnings add keys to mUnicTags, comma-joined; the build and explore alarms
        // add none.
        assertEquals("1000,1001", game.getSharedPreferences("LostAlarmManager", 0).getString("mUnicTags", ""));

        // Sends the PendingIntent of the 30 second Storm alarm, as AlarmManager would when it goes
        // off.
        scheduled.stream().filter(alarm -> alarm.getTriggerAtMs() == now + 30000).findFirst().get().operation.send();
        Game.idle();
        NotificationManager bar = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(bar).getAllNotifications().size());
        assertEquals("Tiny Tribe\nStorm", ShadowToast.getTextOfLatestToast());

        Game.controller.pause().resume();
        assertEquals(List.of(), gameAlarms(alarms));
        assertEquals(0, shadowOf(bar).getAllNotifications().size());

        // the warning keys outlive the manager: one made again from its preferences cancels them
        LostAlarmManager.onScheduleWarning("Storm", 30);
        assertEquals(1, gameAlarms(alarms).size());
        LostAlarmManager again = new LostAlarmManager(game);
        assertEquals(1001, again.createNewKey());
        again.clearAll();
        assertEquals(List.of(), gameAlarms(alarms));

        // a warning a month on is set a month on
        LostAlarmManager.onScheduleWarning("The tribe misses you", 30 * 24 * 3600);
        // 30 * 24 * 3600 is 2,592,000 seconds, and times 1000 that is 2,592,000,000 ms, past the
        // int limit of 2,147,483,647, so the expectation is built in long; the clock is read again
        // here rather than taken from now.
        assertEquals(ShadowSystem.currentTimeMillis() + 30 * 24 * 3600 * 1000L, gameAlarms(alarms).get(0).getTriggerAtMs());
    }

    /**
     * Keeps only alarms whose PendingIntent targets AlarmReceiver, so alarms for other receivers
     * don't change the counts.
     */
    static List<ScheduledAlarm> gameAlarms(AlarmManager alarms) {
        return shadowOf(alarms).getScheduledAlarms().stream().filter(alarm -> AlarmReceiver.class.getName()
                .equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())).toList();
    }
}

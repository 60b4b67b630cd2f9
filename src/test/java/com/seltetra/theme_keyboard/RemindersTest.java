/*
 * Checks the daily reminder alarm and the two notification receivers through Robolectric's shadow
 * alarm and notification managers. The first test schedules the alarm as the first launch does,
 * fires its PendingIntent and inspects the notification that follows. The second test calls each
 * receiver's onReceive directly with extras and checks the content text, id and tap intent.
 * NotificationPublisher depends on the static SplashScreenActivity.mIsInForegroundMod flag, so the
 * test sets that flag before each call.
 */
package com.seltetra.theme_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.seltetra.R;
import com.seltetra.theme_keyboard.activity.SplashScreenActivity;
import com.seltetra.theme_keyboard.receivers.AlarmReceiver;
import com.seltetra.theme_keyboard.receivers.NotificationPublisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Job 21: the daily reminder and the notifications posted from their extras. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The manager is looked up on each call; its shadow keeps the posted notifications between
     * calls.
     */
    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void dailyAlarmPostsANotificationThatOpensTheSplash() throws Exception {
        // What the first run sets up.
        SplashScreenActivity.startAlarmBroadcastReceiver(app);
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm repeats daily, with its interval equal to AlarmManager.INTERVAL_DAY.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // send() delivers the alarm's intent, which leads to a posted notification; its count is
        // polled because posting does not finish inside send.
        alarm.operation.send();
        Waits.until(() -> shadowOf(notifications()).size() == 1);
        Notification posted = shadowOf(notifications()).getNotification(0);
        assertEquals(app.getString(R.string.notification_title), shadowOf(posted).getContentTitle().toString());
        // getSavedIntent returns the intent behind the content PendingIntent, and its component
        // must be the splash screen.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void receiversPostTheirExtrasAndThePublisherSkipsInTheForeground() {
        // AlarmReceiver shows the NOTIFICATION_BODY_KEY extra as the content text of the first
        // notification, at index 0.
        new AlarmReceiver().onReceive(app, new Intent().putExtra(AlarmReceiver.NOTIFICATION_BODY_KEY, "daily body"));
        assertEquals("daily body", shadowOf(shadowOf(notifications()).getNotification(0)).getContentText().toString());

        Intent publish = new Intent().putExtra(NotificationPublisher.NOTIFICATION_ID, 7)
                .putExtra(NotificationPublisher.NOTIFICATION_BODY_KEY, "push body")
                .putExtra(NotificationPublisher.NOTIFICATION_KEY, "key1");
        SplashScreenActivity.mIsInForegroundMod = true;
        new NotificationPublisher().onReceive(app, publish);
        // With the flag true, nothing is posted under id 7, the value of the NOTIFICATION_ID
        // extra.
        assertNull(shadowOf(notifications()).getNotification(7));

        SplashScreenActivity.mIsInForegroundMod = false;
        new NotificationPublisher().onReceive(app, publish);
        Notification pushed = shadowOf(notifications()).getNotification(7);
        assertNotNull(pushed);
        assertEquals("push body", shadowOf(pushed).getContentText().toString());
        PendingIntent tap = pushed.contentIntent;
        // The NOTIFICATION_KEY extra is carried into the tap intent as the "pushkey" extra.
        assertEquals("key1", shadowOf(tap).getSavedIntent().getStringExtra("pushkey"));
    }
}

/*
 * Checks the app's outside services from a real launch. Launch starts BootService, whose onCreate
 * schedules a seven-day wake-up alarm aimed at NotifyBroadCast, and firing that alarm posts the
 * reminder notification. The other tests check the analytics event format, the rating page, and
 * that the lifecycle opens and closes the analytics session and releases billing.
 */
package com.talritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.talritia.game_services_base.notification.NotifyBroadCast;
import com.talritia.game_services_base.services.BootService;
import com.talritia.tj2015.google.AppActivity;

import analytics.Analytics;

import billing.BillingManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

public class ServicesTest extends GameTestBase {
    private List<String> analytics() {
        // These are the lines the Analytics stub writes, in the order they were logged.
        return ShadowLog.getLogsForTag(Analytics.TAG).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void launchSchedulesReminderThatPostsNotification() {
        launch();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(BootService.class.getName(), started.getComponent().getClassName());
        // create() runs only onCreate, so the alarm is scheduled there and the service has already
        // stopped itself.
        BootService service = Robolectric.buildService(BootService.class, started).create().get();
        assertTrue(shadowOf(service).isStoppedBySelf());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Seven days in ms is 7 × 24 × 3,600,000 = 604,800,000; one minute of slack covers the
        // time between scheduling and this check.
        long sevenDays = 7 * 24 * 3_600_000L;
        assertTrue(Math.abs(alarm.getTriggerAtMs() - System.currentTimeMillis() - sevenDays) < 60_000L);
        assertEquals(NotifyBroadCast.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Firing sends the saved broadcast, idling delivers it, and the receiver posts
        // notification 1980 on the Tj2015 channel, with a content intent that opens AppActivity.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1980);
        assertEquals("Tj2015", notification.getChannelId());
        assertEquals("Come back and play", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New levels are waiting for you.", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void sendFlurryRecordsEventWithData() {
        launch();
        // The data string becomes the only entry of the map, under "data", and the stub logs it in
        // Map's toString form.
        FullActivity.sendFlurry("level_won", "world 3");
        runLoop();
        assertTrue(analytics().contains("event level_won {data=world 3}"));
    }

    @Test
    public void checkRateOpensStorePage() {
        launch();
        // checkRate takes five strings, and none of them changes the page opened.
        FullActivity.checkRate("a", "b", "c", "d", "e");
        runLoop();
        assertEquals("market://details?id=com.talritia.tj2015.google", startedActivities().get(0).getDataString());
    }

    @Test
    public void lifecycleRunsAnalyticsSessionAndReleasesBilling() {
        // Built directly rather than through launch(), so tearDown does not stop and destroy this
        // controller a second time.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        FullActivity.initPurchase();
        runLoop();
        assertTrue(BillingManager.instance().isReady());
        // After pause, stop and destroy, billing is released (isReady turns false) and the
        // analytics session has ended.
        controller.pause().stop().destroy();
        assertFalse(BillingManager.instance().isReady());
        assertEquals(List.of("session begins: com.talritia.tj2015.google", "session ends: com.talritia.tj2015.google"), analytics());
    }
}

/*
 * Tests AppActivity's launch effects and its older static entry points. Results are read from
 * window flags, started services and activities, shared preferences, the Parse installation's
 * channels and the analytics log. The launch test also launches a second time to check a stored
 * countdown and that channels are not subscribed again.
 */
package com.talritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.WindowManager;

import com.parse.ParseInstallation;
import com.talritia.game_services_base.services.BootService;
import com.talritia.tj2015.google.AppActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppActivityTest extends GameTestBase {
    /**
     * Parse saves the installation off the main thread, so this polls every 100 ms, for up to 50
     * rounds (about five seconds), until at least two channels exist. It then returns whatever is
     * there, possibly null.
     */
    private List<Object> channels() throws InterruptedException {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        for (int i = 0; i < 50 && (null == installation.getList("channels") || installation.getList("channels").size() < 2); i++) Thread.sleep(100);
        return installation.getList("channels");
    }

    @Test
    public void launchKeepsScreenOnStartsBootServiceAndCountsDownSubscription() throws Exception {
        AppActivity activity = launch();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(BootService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // The SAVEPARSE preference "Parse" acts as a countdown: the first launch leaves 5 and the
        // second leaves 4. The second launch must not add back the channels that were removed
        // here.
        SharedPreferences prefs = app().getSharedPreferences("SAVEPARSE", Context.MODE_PRIVATE);
        assertEquals(Set.of("global", "global_en"), new HashSet<>(channels()));
        assertEquals(5, prefs.getInt("Parse", 0));
        ParseInstallation.getCurrentInstallation().remove("channels");
        launch();
        // This is a fixed wait rather than channels(), because when, as expected, no channels come
        // back, channels() would poll for the full five seconds.
        Thread.sleep(200);
        assertEquals(4, prefs.getInt("Parse", 0));
        assertNull(ParseInstallation.getCurrentInstallation().getList("channels"));
    }

    @Test
    public void pushOpenStartsAppActivityInNewTaskWithExtras() {
        // Sent to the app's own package only; idling the main looper delivers the broadcast before
        // the started activity is read.
        app().sendBroadcast(new Intent("com.parse.push.intent.OPEN").setPackage(app().getPackageName()).putExtra("com.parse.Data", "{\"alert\":\"hi\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = startedActivities().get(0);
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("{\"alert\":\"hi\"}", started.getStringExtra("com.parse.Data"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void olderShowInterstitialShowsNoAdWhenRemoved() {
        launch();
        SharedPreferences ad = app().getSharedPreferences("AD", Context.MODE_PRIVATE);
        ad.edit().putBoolean("REMOVEAD", true).commit();
        FullActivity.requestInterstitial();
        // With REMOVEAD set, the loaded interstitial is not shown, so only the load message
        // appears. Once the preferences are cleared, the same call shows the ad and the close
        // callback becomes the second message.
        AppActivity.showInterstitial();
        runLoop();
        assertEquals(List.of("cc.AdsHandler.interstitialMsg( 1 );"), game());
        ad.edit().clear().commit();
        AppActivity.showInterstitial();
        runLoop();
        assertEquals("cc.AdsHandler.closeInterstitialCallBack();", game().get(1));
    }

    @Test
    public void olderSendFlurryLeavesOutAbsentScore() {
        launch();
        // A score of "-1" is left out of the event. The event is the second Analytics line because
        // the first is the session start written at launch.
        AppActivity.sendFlurry("win", "2", "-1", "3");
        runLoop();
        String event = ShadowLog.getLogsForTag("Analytics").get(1).msg;
        assertTrue(event.startsWith("event win ") && event.contains("World=2") && event.contains("Star=3"));
        assertTrue(!event.contains("Score"));
    }

    @Test
    public void olderStoreEntryPointsOpenTheirPages() {
        launch();
        // These are five calls in order. startedActivities returns their intents oldest first, so
        // index i belongs to the i-th call, and invite's chooser carries the share intent as
        // EXTRA_INTENT.
        AppActivity.gotoNewGame();
        AppActivity.inapp();
        AppActivity.showMoreApps();
        AppActivity.checkRate();
        AppActivity.invite();
        runLoop();
        List<Intent> started = startedActivities();
        assertEquals("market://details?id=com.talritia.masters.google", started.get(0).getDataString());
        assertEquals("market://details?id=com.talritia.tj2015.google", started.get(1).getDataString());
        assertEquals("market://search?q=pub:Talritia", started.get(2).getDataString());
        assertEquals("market://details?id=com.talritia.tj2015.google", started.get(3).getDataString());
        Intent send = started.get(4).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.talritia.tj2015.google", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}

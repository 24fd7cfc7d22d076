/*
 * Each test builds AppActivity through Robolectric's full lifecycle and keeps the controller so
 * tearDown can stop and destroy it. The game's messages are read back from the log lines the
 * engine bridge writes under its tag. tearDown also releases the BillingManager singleton and
 * resets Parse, because both keep static state from one test to the next in the same JVM.
 */
package com.talritia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.parse.ParseReset;
import com.talritia.tj2015.google.AppActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import billing.BillingManager;

/** Launches the app as Android does and reads what the game receives through the engine's bridge. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected final List<ActivityController<AppActivity>> launched = new ArrayList<>();

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected AppActivity launch() {
        // setup() drives create, start, post-create, resume and visible, as a real launch does.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        launched.add(controller);
        return controller.get();
    }

    /** Lets the UI loop run the queued tasks. */
    protected void runLoop() {
        // Advances the main looper's clock by one second, so posts delayed within that second run
        // too, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected List<String> game() {
        return ShadowLog.getLogsForTag(CocosJavascriptJavaBridge.TAG).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** The activities that the app started, oldest first. */
    protected List<Intent> startedActivities() {
        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity removes and returns the latest intent, so inserting each at index
        // 0 restores start order. Because the intents are consumed, a later call sees only
        // activities started after this one.
        for (Intent intent; null != (intent = shadowOf(app()).getNextStartedActivity()); ) started.add(0, intent);
        return started;
    }

    @After
    public void tearDown() {
        // Queued work is run first, so nothing the test posted runs after the activities are
        // destroyed.
        runLoop();
        for (ActivityController<AppActivity> controller : launched) controller.pause().stop().destroy();
        BillingManager.instance().release();
        ParseReset.reset();
    }
}

/*
 * Checks which URLs FullActivity opens, that queued calls wait while the activity is stopped, the
 * invite share, and a one-time copy of the engine's saved preferences into the game.
 */
package com.talritia;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;

import java.util.List;

public class FullActivityTest extends GameTestBase {
    @Test
    public void openUrlOpensOnlyMarketAndHttpLinks() {
        launch();
        // Of four URLs, only the https and market ones start an activity, in call order; the ftp
        // one and the empty string start nothing.
        FullActivity.openUrl("https://example.org/page");
        FullActivity.openUrl("ftp://example.org/file");
        FullActivity.openUrl("");
        FullActivity.openUrl("market://details?id=x");
        runLoop();
        List<Intent> started = startedActivities();
        assertEquals(2, started.size());
        assertEquals(Intent.ACTION_VIEW, started.get(0).getAction());
        assertEquals("https://example.org/page", started.get(0).getDataString());
        assertEquals("market://details?id=x", started.get(1).getDataString());
    }

    @Test
    public void updateLoopWaitsWhileStoppedAndRunsAgainOnStart() {
        launch();
        // While the activity is stopped, running the loop does not carry out the queued openUrl;
        // after start and resume it runs.
        launched.get(0).pause().stop();
        FullActivity.openUrl("https://example.org/page");
        runLoop();
        assertEquals(0, startedActivities().size());
        launched.get(0).start().resume();
        runLoop();
        assertEquals("https://example.org/page", startedActivities().get(0).getDataString());
    }

    @Test
    public void gotoInviteSharesTextWithAppNameAsSubject() {
        launch();
        FullActivity.gotoInvite("Play with me");
        runLoop();
        Intent chooser = startedActivities().get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Play with me", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Tj2015", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void checkSaveCopiesEnginePreferencesOnce() {
        launch();
        app().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit()
                .putString("it's", "a\\b").putInt("level", 3).commit();
        FullActivity.checkSave();
        // The messages are read without runLoop, so checkSave sends them directly. The second call
        // adds nothing, which leaves exactly two items.
        FullActivity.checkSave();
        List<String> game = game();
        assertEquals(2, game.size());
        assertEquals(true, game.contains("cc.WrapperX.supportSaveItem('it\\'s', 'a\\\\b');"));
        assertEquals(true, game.contains("cc.WrapperX.supportSaveItem('level', '3');"));
    }
}

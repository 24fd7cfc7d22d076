/*
 * Bridges static requests to Android services. Each public static method wraps its request in a
 * Task with a kind number and appends it to the shared queue. The update runnable is posted on
 * uiHandler every 100 ms between onStart and onStop; on each tick it removes one task and
 * dispatches it to the matching private ThreadSafe method, which calls the ads handler,
 * BillingManager, ServiceHelper or an intent. Results go back to the game as evalString calls on
 * cc functions, posted through CocosHelper.runOnGameThread. The static main field is set in
 * onCreate and lets static methods reach the live instance.
 */
package com.talritia;

import res.Res;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.f_2;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.talritia.game_services_base.notification.NotifyBroadCast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.AdsHandler;

import billing.BillingManager;

import callbacks.AdListener;
import callbacks.PurchaseListener;
import callbacks.RewardListener;

import services.ServiceHelper;

import tasks.Task;

public class FullActivity extends BaseActivity
{
    /**
     * When true, the billing paths print trace lines to standard output; it starts false, so
     * nothing is printed by default.
     */
    public static boolean DEBUG = false;
    /**
     * Set to the newest activity in onCreate. Static methods that act directly, such as checkSave
     * and consentGDPR, return early while it is null.
     */
    private static FullActivity main;
    /**
     * Shared FIFO of pending work: producers append from any thread and the update loop removes
     * from index 0. The copy-on-write list lets those concurrent adds and removals proceed without
     * a lock.
     */
    private static CopyOnWriteArrayList<Task> queue = new CopyOnWriteArrayList<>();
    private AdsHandler adsHandler;
    /**
     * Set by the rewarded-video listener when a reward is earned, and read when that ad closes.
     */
    private boolean hasBeenRewarded = false;
    private ServiceHelper serviceHelper = new ServiceHelper();
    /**
     * Created without a looper argument, so it posts to the thread that constructs the activity;
     * update runs there.
     */
    private Handler uiHandler = new Handler();
    public Runnable update;

    /**
     * Queues kind 9, which the loop routes to reviewThreadSafe.
     */
    public static void checkRate(String appName, String key1, String key2, String key3, String key4) {
        Task task = new Task();
        task.kind = 9;
        queue.add(task);
    }

    /**
     * Copies every engine preference into the game one time only; once the saveConverted flag in
     * the Tj2023 preferences is set, later calls return at once.
     */
    public static void checkSave() {
        if (null == main) return;
        SharedPreferences savePrefs = main.getSharedPreferences("Tj2023", MODE_PRIVATE);
        if(savePrefs.getBoolean("saveConverted", false)) {
            return;
        }
        SharedPreferences enginePrefs = main.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE);
        Map<String, String> items = new HashMap<String, String>();
        Map<String, ?> map = enginePrefs.getAll();

        // Values become text by string concatenation: 3 becomes "3", true becomes "true" and a
        // null value becomes "null". The copy is taken here, so the game-thread lambda reads a
        // fixed snapshot.
        for (String key: map.keySet()) {
            items.put(key, "" + map.get(key));
        }

        CocosHelper.runOnGameThread(()-> {
            for (String key: items.keySet()) {
                CocosJavascriptJavaBridge.evalString("cc.WrapperX.supportSaveItem('" + jsEscape(key) + "', '" + jsEscape(items.get(key)) + "');");
            }
        });

        savePrefs.edit().putBoolean("saveConverted", true).apply();
    }

    // Escapes text for use inside a single-quoted JavaScript string
    private static String jsEscape(String value) {
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not doubled again. Example: a\b becomes a\\b and it's becomes it\'s. A null value turns
        // into the text null.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Runs at once instead of going through the queue. After consent, the callback queues kinds 0
     * and 2, so rewarded-video and interstitial loading still happen on the update loop.
     */
    public static void consentGDPR() {
        if (null == main) return;
        if (null == main.adsHandler) return;
        main.adsHandler.requestConsent(main, true, () -> {
            requestOffers();
            requestInterstitial();
        });
    }

    public static void gotoInvite(String data) {
        Task task = new Task();
        task.kind = 8;
        task.first = data;
        queue.add(task);
    }

    public static void initPurchase() {
        Task task = new Task();
        task.kind = 4;
        queue.add(task);
    }

    /**
     * Does nothing once billing is ready. Otherwise it registers the ready callback, then calls
     * connect with main and a new ProductCatalog.
     */
    private void initPurchaseThreadSafe() {
        if (!BillingManager.instance().isReady()) {
            BillingManager.instance().whenReady(()-> {
                List<f_2> prods = BillingManager.instance().getProducts();
                if(DEBUG) System.out.println("AZA OnBillingReady1 " + prods.size());
                if (null == prods) return;
                ArrayList<String> records = new ArrayList<>();
                for (int i = 0; i < prods.size(); ++i) {
                    f_2 product = prods.get(i);
                    // Each record is six fields joined by semicolons, with d() appearing twice.
                    // Example: d()=p1, g()=T, a()=D, c().a()=A, c().b()=B gives p1;p1;T;D;A;B.
                    String msg = product.d() + ";";
                    msg += product.d() + ";";
                    if(DEBUG) System.out.println("AZA OnBillingReady getProductId " + product.d());
                    msg += product.g() + ";";
                    if(DEBUG) System.out.println("AZA OnBillingReady getProductId " + product.g());
                    msg += product.a() + ";";
                    if(DEBUG) System.out.println("AZA OnBillingReady getProductId " + product.a());
                    msg += product.c().a() + ";";
                    if(DEBUG) System.out.println("AZA OnBillingReady getProductId " + product.c().a());
                    msg += product.c().b();
                    if(DEBUG) System.out.println("AZA OnBillingReady getProductId " + product.c().b());
                    // Line breaks are removed and the ends trimmed, so each record stays on one
                    // line inside the JavaScript call.
                    msg = msg.replace("\n", "").trim();
                    records.add(msg);
                }
                if(DEBUG) System.out.println("AZA OnBillingReady2 ");
                // An empty product list sends a single request-failure call instead of any success
                // calls.
                if (0 == records.size()) {
                    if(DEBUG) System.out.println("AZA OnBillingReady3 ");
                    CocosHelper.runOnGameThread(() -> {
                        CocosJavascriptJavaBridge.evalString("cc.WrapperX.supportInappOnProductRequestFailure();");
                    });
                    return;
                }
                if(DEBUG) System.out.println("AZA OnBillingReady4 ");
                CocosHelper.runOnGameThread(()-> {
                    for (String record: records) {
                        if(DEBUG) System.out.println("AZA OnBillingReady5 " + record);
                        CocosJavascriptJavaBridge.evalString("cc.WrapperX.supportInappOnProductRequestSuccess( '" + jsEscape(record) + "' );");
                    }
                });
            });
            BillingManager.instance().connect(main, new ProductCatalog());
        }
    }

    /**
     * Builds a plain-text ACTION_SEND intent shown through a chooser titled Share, with the app
     * name as subject and data as body. runOnUiThread runs the block at once when called on the UI
     * thread, as it is from the loop.
     */
    private void inviteThreadSafe(String data) {
        if (null == main) return;
        main.runOnUiThread(() -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, main.getResources().getString(Res.appName));
            intent.putExtra(Intent.EXTRA_TEXT, data);
            main.startActivity(Intent.createChooser(intent, "Share"));
        });
    }

    public static void openUrl(String data) {
        Task task = new Task();
        task.kind = 7;
        task.first = data;
        queue.add(task);
    }

    private void openUrlThreadSafe(String data) {
        // Null or empty text is ignored. Only text starting with market or http (which also
        // matches https) opens a viewer; other schemes are dropped, and any Throwable from
        // startActivity is swallowed.
        if (null == data || data.isEmpty()) return;
        try {
            if (data.startsWith("market") || data.startsWith("http")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(data));
                startActivity(intent);
            }
        } catch (Throwable throwable) {}
    }

    public static void requestInterstitial() {
        Task task = new Task();
        task.kind = 2;
        queue.add(task);
    }

    /**
     * Load results reach the game thread as interstitialMsg(1) on load and interstitialMsg(0) on
     * failure.
     */
    private void requestInterstitialThreadSafe() {
        if (null == adsHandler) return;
        adsHandler.loadInterstitial(this, new AdListener() {
            private static void notifyLoadFailed() {
                CocosJavascriptJavaBridge.evalString("cc.AdsHandler.interstitialMsg( 0 );");
            }

            private static void notifyLoaded() {
                CocosJavascriptJavaBridge.evalString("cc.AdsHandler.interstitialMsg( 1 );");
            }

            @Override
            public void onAdFailed() {
                CocosHelper.runOnGameThread(() -> notifyLoadFailed());
            }

            @Override
            public void onAdLoaded() {
                CocosHelper.runOnGameThread(() -> notifyLoaded());
            }
        });
    }

    public static void requestOffers() {
        Task task = new Task();
        task.kind = 0;
        queue.add(task);
    }

    /**
     * Same pattern as the interstitial request, reporting rewardedVideoMsg(1) on load or
     * rewardedVideoMsg(0) on failure.
     */
    private void requestOffersThreadSafe() {
        if (null == adsHandler) return;
        adsHandler.loadRewardedVideo(this, new AdListener() {
            private static void notifyLoadFailed() {
                CocosJavascriptJavaBridge.evalString("cc.AdsHandler.rewardedVideoMsg( 0 );");
            }

            private static void notifyLoaded() {
                CocosJavascriptJavaBridge.evalString("cc.AdsHandler.rewardedVideoMsg( 1 );");
            }

            @Override
            public void onAdFailed() {
                CocosHelper.runOnGameThread(() -> notifyLoadFailed());
            }

            @Override
            public void onAdLoaded() {
                CocosHelper.runOnGameThread(() -> notifyLoaded());
            }
        });
    }

    private void reviewThreadSafe() {
        if (null == serviceHelper) return;
        serviceHelper.requestReview(this);
    }

    public static void sendFlurry(String name, String data) {
        Task task = new Task();
        task.kind = 6;
        task.first = name;
        task.second = data;
        queue.add(task);
    }

    private void sendFlurryThreadSafe(String name, String data) {
        if (null == serviceHelper) return;
        serviceHelper.logEvent(name, data);
    }

    public static void sendScore(String activity, String score) {
    }

    public static void showInterstitial() {
        Task task = new Task();
        task.kind = 3;
        queue.add(task);
    }

    /**
     * Only onAdClosed reaches the game, through closeInterstitialCallBack; reward, open and
     * failure events send nothing.
     */
    private void showInterstitialThreadSafe() {
        if (null == adsHandler) return;
        adsHandler.showInterstitialAd(this, new RewardListener() {
            private static void notifyClosed() {
                CocosJavascriptJavaBridge.evalString("cc.AdsHandler.closeInterstitialCallBack();");
            }

            @Override
            public void onRewardEarned() {}

            @Override
            public void onAdOpened() {}

            @Override
            public void onAdClosed() {
                CocosHelper.runOnGameThread(() -> notifyClosed());
            }

            @Override
            public void onAdFailed() {}
        });
    }

    public static void showOffers() {
        Task task = new Task();
        task.kind = 1;
        queue.add(task);
    }

    private void showOffersThreadSafe() {
        // Cleared before the null check, so a reward flag left from an earlier showing cannot
        // carry over into this one.
        hasBeenRewarded = false;
        if (null == adsHandler) return;
        adsHandler.showRewardedVideo(this, new RewardListener() {
            private static void notifyRewarded() {
                CocosJavascriptJavaBridge.evalString("cc.AdsHandler.rewardedVideoEarnedCallBack();");
            }

            private static void notifyClosedNotRewarded() {
                CocosJavascriptJavaBridge.evalString("cc.AdsHandler.rewardedVideoClosedCallBack();");
            }

            @Override
            public void onRewardEarned() {
                hasBeenRewarded = true;
            }

            @Override
            public void onAdOpened() {}

            @Override
            public void onAdClosed() {
                // The close event decides the callback. Earned-then-closed sends
                // rewardedVideoEarnedCallBack and clears the flag; closed without a reward sends
                // rewardedVideoClosedCallBack. A failed show sends nothing.
                if(hasBeenRewarded) {
                    CocosHelper.runOnGameThread(() -> notifyRewarded());
                    hasBeenRewarded = false;
                } else {
                    CocosHelper.runOnGameThread(() -> notifyClosedNotRewarded());
                }
            }

            @Override
            public void onAdFailed() {}
        });
    }

    public static void startPurchase(String data) {
        Task task = new Task();
        task.kind = 5;
        task.first = data;
        queue.add(task);
    }

    private void startPurchaseThreadSafe(String data) {
        // data is the product id passed to purchase, and it is also sent back to the game on
        // cancel or failure.
        BillingManager.instance().purchase(this, data, new PurchaseListener() {
            private static void notifySuccessConsume(Purchase purchase) {
                CocosJavascriptJavaBridge.evalString("cc.WrapperX.supportInappOnSuccess( '" + purchase.c().get(0) + "' );");
            }

            private static void notifySuccess(Purchase purchase) {
                CocosJavascriptJavaBridge.evalString("cc.WrapperX.supportInappOnSuccess( '" + purchase.c().get(0) + "' );");
            }

            private static void notifyFailure(String item) {
                CocosJavascriptJavaBridge.evalString("cc.WrapperX.supportInappOnFailure( '" + item + "' );");
            }

            private static void notifyCanceled(String item) {
                CocosJavascriptJavaBridge.evalString("cc.WrapperX.supportInappOnCanceled( '" + item + "' );");
            }

            @Override
            public void onCanceled() {
                CocosHelper.runOnGameThread(()-> notifyCanceled(data));
            }

            @Override
            public void onConsumed(Purchase purchase) {
                // Consumption and a valid purchase send the same supportInappOnSuccess call,
                // carrying the first id from purchase.c().
                if(DEBUG) System.out.println("AZA onConsumeCompleted ");
                if(DEBUG) System.out.println("AZA onConsumeCompleted1 " + purchase.c().get(0));
                CocosHelper.runOnGameThread(()-> notifySuccessConsume(purchase));
            }

            @Override
            public void onFailure(com.android.billingclient.api.d_2 error) {
                CocosHelper.runOnGameThread(() -> notifyFailure(data));
            }

            @Override
            public void onPurchased(Purchase purchase) {
                // A fresh ProductCatalog checks the purchase; when isValid is false, nothing is
                // sent to the game.
                ProductCatalog catalog = new ProductCatalog();
                if (catalog.isValid(purchase)) {
                    CocosHelper.runOnGameThread(() -> notifySuccess(purchase));
                    return;
                }
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Published first, so static methods can reach this instance from here on.
        main = this;
        if (null != serviceHelper) {
            serviceHelper.attach(this);
            serviceHelper.initialize(this, "Tj2015");
            serviceHelper.scheduleNotification(this, NotifyBroadCast.class);
        }

        // Ad tasks return early while this is null. The loop only starts in onStart, which runs
        // after this point.
        adsHandler = new AdsHandler();
        // Keeps the display awake during play.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected void onDestroy()
    {
        if (null != serviceHelper) serviceHelper.destroy(this);
        BillingManager.instance().release();
        super.onDestroy();
    }

    protected void onStart()
    {
        if (null != serviceHelper) serviceHelper.start(this);
        super.onStart();
        // Removing before posting keeps a single pending tick, so repeated start calls cannot
        // multiply the loop's rate.
        this.uiHandler.removeCallbacks(update);
        this.uiHandler.postDelayed(update, 100L);
    }

    protected void onStop()
    {
        if (null != serviceHelper) serviceHelper.stop(this);
        super.onStop();
        // The loop stops with the screen; onStart posts it again.
        this.uiHandler.removeCallbacks(update);
    }

    {
        // Runs one queued task per tick on the UI thread
        update = new Runnable() {
            @Override
            public void run() {
                // Handles at most one task per tick. With the 100 ms delay the queue drains at
                // about ten tasks a second, so three queued tasks finish in roughly 300 ms.
                if (!queue.isEmpty()) {
                    Task task = queue.remove(0);
                    // Kind numbers match the static producers: 0 and 2 load ads, 1 and 3 show
                    // them, 4 and 5 are billing, 6 logs an event, 7 opens a URL, 8 shares text and
                    // 9 asks for a review. Any other value does nothing.
                    switch (task.kind) {
                        case 0:
                            FullActivity.this.requestOffersThreadSafe();
                            break;
                        case 1:
                            FullActivity.this.showOffersThreadSafe();
                            break;
                        case 2:
                            FullActivity.this.requestInterstitialThreadSafe();
                            break;
                        case 3:
                            FullActivity.this.showInterstitialThreadSafe();
                            break;
                        case 4:
                            FullActivity.this.initPurchaseThreadSafe();
                            break;
                        case 5:
                            FullActivity.this.startPurchaseThreadSafe(task.first);
                            break;
                        default:
                            break;
                        case 6:
                            FullActivity.this.sendFlurryThreadSafe(task.first, task.second);
                            break;
                        case 7:
                            FullActivity.this.openUrlThreadSafe(task.first);
                            break;
                        case 8:
                            FullActivity.this.inviteThreadSafe(task.first);
                            break;
                        case 9:
                            FullActivity.this.reviewThreadSafe();
                    }

                }
                // The runnable reposts itself every tick, whether or not the queue is empty, until
                // onStop removes it.
                FullActivity.this.uiHandler.postDelayed(FullActivity.this.update, 100L);
            }
        };

    }
}

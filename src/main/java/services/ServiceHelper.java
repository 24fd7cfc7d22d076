package services;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talritia.game_services_base.services.BootService;

import java.util.Collections;

import analytics.Analytics;

/**
 * The game's outside services: analytics, the return reminder and the store's rating page.
 */
public class ServiceHelper {
    private Activity activity;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void destroy(Activity activity) {
        if (this.activity == activity) this.activity = null;
    }

    /**
     * Stores name as the reminder's channel id, which NotifyBroadCast reads, and creates that
     * channel.
     */
    public void initialize(Activity activity, String name) {
        activity.getSharedPreferences("Service", Context.MODE_PRIVATE).edit().putString("NotificationName", name).apply();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(name, name, NotificationManager.IMPORTANCE_DEFAULT));
    }

    /** Starts BootService, whose alarm later fires the receiver. */
    public void scheduleNotification(Activity activity, Class<? extends BroadcastReceiver> receiver) {
        activity.startService(new Intent(activity, BootService.class));
    }

    public void start(Activity activity) {
        Analytics.startSession(activity);
    }

    public void stop(Activity activity) {
        Analytics.endSession(activity);
    }

    /** Opens this app's store page for a rating. */
    public void requestReview(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    public void logEvent(String name, String data) {
        Analytics.logEvent(name, Collections.singletonMap("data", data));
    }
}

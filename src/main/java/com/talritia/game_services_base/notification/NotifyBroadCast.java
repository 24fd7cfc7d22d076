/*
 * Posts one notification each time the receiver fires. onReceive stores the notification manager
 * in a field, and showNotification later posts through it, so the two calls must run in that
 * order. The title, text and icon come from resource ids, and the channel id comes from the
 * "Service" preferences. Tapping the notification opens the app's launch activity through a task
 * stack.
 */
package com.talritia.game_services_base.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import resources.Drawables;
import resources.Strings;

public class NotifyBroadCast extends BroadcastReceiver {
    private NotificationManager notificationManager;

    @Override
    public void onReceive(final Context context, Intent intent) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        showNotification(context);
    }

    private void showNotification(Context context) {
        PackageManager pm = context.getPackageManager();

        SharedPreferences pref = context.getSharedPreferences("Service", Context.MODE_PRIVATE);

        Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
        launchIntent.setPackage(context.getPackageName());
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

        String notificationContent = context.getResources().getString(Strings.notificationText);
        // The channel id is the "NotificationName" preference, or "Notification" when that key is
        // unset.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, pref.getString("NotificationName", "Notification")).setSmallIcon(Drawables.notificationIcon)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setContentTitle(context.getResources().getString(Strings.notificationTitle))
                .setContentText(notificationContent);

        Intent notificationIntent = pm.getLaunchIntentForPackage(context.getPackageName());
        notificationIntent.setPackage(context.getPackageName());

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(notificationIntent);

        PendingIntent resultPendingIntent;
        // FLAG_IMMUTABLE is only added from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Replaces the content intent set earlier on the builder, so a tap goes through the stack
        // builder's pending intent.
        builder.setContentIntent(resultPendingIntent);
        // A fixed id means each new post replaces the one already shown instead of adding another.
        notificationManager.notify(1980/*id*/, builder.build());
    }

}

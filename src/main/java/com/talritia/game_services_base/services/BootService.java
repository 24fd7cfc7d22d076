package com.talritia.game_services_base.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.talritia.game_services_base.notification.NotifyBroadCast;

/**
 * Schedules one wakeup alarm that later fires NotifyBroadCast, then stops itself.
 */
public class BootService extends Service {
    // Binder given to clients
    private final IBinder binder = new LocalBinder();

    /**
     * Class used for the client Binder.
     */
    public class LocalBinder extends Binder {
    }

    /**
     * When binding to the service, we return the local binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        AlarmManager alarmManager = (AlarmManager) getSystemService( ALARM_SERVICE );
        Intent i = new Intent(BootService.this, NotifyBroadCast.class);
        i.setPackage(getPackageName ());
        PendingIntent pi;
        // Seven days of wall-clock time, as RTC_WAKEUP expects.
        long triggerAtMillis = System.currentTimeMillis() + 7 * AlarmManager.INTERVAL_DAY;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//over for API 23
            // The same request code and intent give back the same PendingIntent, so each call
            // replaces the pending alarm rather than adding one.
            pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }else{
            pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
        }
        alarmManager.set( AlarmManager.RTC_WAKEUP, triggerAtMillis, pi );

        this.stopSelf();// the alarm is scheduled once, then the service stops
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the service it may recreate it, and onCreate then schedules the
        // alarm again from that moment.
        return START_STICKY;
    }

}

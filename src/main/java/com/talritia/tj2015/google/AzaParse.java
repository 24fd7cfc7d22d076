/*
 * When a push notification is opened, starts AppActivity as a new task with the push intent's
 * extras.
 */
package com.talritia.tj2015.google;

import android.content.Context;
import android.content.Intent;

import com.parse.ParsePushBroadcastReceiver;

public class AzaParse extends ParsePushBroadcastReceiver {

  @Override
  public void onPushOpen(Context context, Intent intent) {
    Intent i = new Intent(context, AppActivity.class);
    i.putExtras(intent.getExtras());
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(i);
  }
}

/*
 * Stand-in for the analytics service, which is not to be had here. Sessions and events are
 * recorded with android.util.Log under the tag "Analytics".
 */
package analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class Analytics {
    public static final String TAG = "Analytics";

    public static void startSession(Context context) {
        Log.i(TAG, "session begins: " + context.getPackageName());
    }

    public static void endSession(Context context) {
        Log.i(TAG, "session ends: " + context.getPackageName());
    }

    public static void logEvent(String name, Map<String, String> parameters) {
        Log.i(TAG, "event " + name + " " + parameters);
    }
}

/*
 * Stand-in for the ad network's SDK (ad services are not rebuilt here). Consent is settled at
 * once, every ad loads as a blank ad, and showing an ad opens and closes it; a rewarded ad grants
 * its reward before it closes.
 */
package adnetwork;

import android.app.Activity;

public final class AdNetwork {
    public interface LoadCallback {
        void onLoaded(Ad ad);

        void onFailed(String error);
    }

    public interface ShowCallback {
        void onOpened();

        void onReward();

        void onClosed();
    }

    public static final class Ad {
        private final boolean rewarded;

        private Ad(boolean rewarded) {
            this.rewarded = rewarded;
        }

        public void show(Activity activity, ShowCallback callback) {
            callback.onOpened();
            if (rewarded) callback.onReward();
            callback.onClosed();
        }
    }

    public static void requestConsent(Activity activity, boolean flag, Runnable settled) {
        settled.run();
    }

    public static void load(Activity activity, boolean rewarded, LoadCallback callback) {
        callback.onLoaded(new Ad(rewarded));
    }
}

/*
 * Loads and shows ads through the ad network, with one stored ad per kind. The rewarded flag
 * chooses the kind: keep writes the interstitial or rewardedVideo field, and show reads the same
 * field. A successful load overwrites whatever ad was stored for that kind and then tells the
 * AdListener. A show with nothing stored answers onAdFailed at once. Otherwise it passes the
 * network's open, reward and close calls on to the RewardListener.
 */
package ads;

import android.app.Activity;

import adnetwork.AdNetwork;

import callbacks.AdListener;
import callbacks.RewardListener;

/**
 * Asks the ad network for consent, loads one ad of each kind and keeps it until it is shown. A
 * shown ad is used up.
 */
public class AdsHandler {
    /**
     * Each field is null until a load for its kind succeeds, and is null again once show has taken
     * the ad.
     */
    private AdNetwork.Ad interstitial;
    private AdNetwork.Ad rewardedVideo;

    public void requestConsent(Activity activity, boolean flag, Runnable done) {
        AdNetwork.requestConsent(activity, flag, done);
    }

    public void loadInterstitial(Activity activity, AdListener listener) {
        load(activity, false, listener);
    }

    public void loadRewardedVideo(Activity activity, AdListener listener) {
        load(activity, true, listener);
    }

    public void showInterstitialAd(Activity activity, RewardListener listener) {
        show(activity, false, listener);
    }

    public void showRewardedVideo(Activity activity, RewardListener listener) {
        show(activity, true, listener);
    }

    /**
     * This is the only writer of either field; rewarded true selects rewardedVideo, false selects
     * interstitial, and passing null empties that slot.
     */
    private void keep(boolean rewarded, AdNetwork.Ad ad) {
        if (rewarded) rewardedVideo = ad;
        else interstitial = ad;
    }

    private void load(Activity activity, boolean rewarded, AdListener listener) {
        // A failed load does not call keep, so an ad already stored for this kind stays usable;
        // only the listener hears of the failure.
        AdNetwork.load(activity, rewarded, new AdNetwork.LoadCallback() {
            @Override
            public void onLoaded(AdNetwork.Ad ad) {
                keep(rewarded, ad);
                listener.onAdLoaded();
            }

            @Override
            public void onFailed(String error) {
                listener.onAdFailed();
            }
        });
    }

    private void show(Activity activity, boolean rewarded, RewardListener listener) {
        AdNetwork.Ad ad = rewarded ? rewardedVideo : interstitial;
        if (null == ad) {
            listener.onAdFailed();
            return;
        }
        // The slot is cleared before ad.show, so a second show, even one made from inside these
        // callbacks, finds null and fails instead of showing the same ad again.
        keep(rewarded, null);
        ad.show(activity, new AdNetwork.ShowCallback() {
            @Override
            public void onOpened() {
                listener.onAdOpened();
            }

            @Override
            public void onReward() {
                listener.onRewardEarned();
            }

            @Override
            public void onClosed() {
                listener.onAdClosed();
            }
        });
    }
}

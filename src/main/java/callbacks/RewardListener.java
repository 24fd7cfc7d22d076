/*
 * Follows a single ad show: opened, reward earned, closed, or failed because no ad was stored.
 */
package callbacks;

public interface RewardListener {
    void onRewardEarned();

    void onAdOpened();

    void onAdClosed();

    void onAdFailed();
}

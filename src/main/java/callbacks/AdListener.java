/*
 * Tells the caller whether a requested ad was loaded and stored, or failed.
 */
package callbacks;

public interface AdListener {
    void onAdLoaded();

    void onAdFailed();
}

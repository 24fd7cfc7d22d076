/*
 * Receives the outcome of a purchase: kept, consumed, cancelled, or failed along with the store's
 * result.
 */
package callbacks;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;

public interface PurchaseListener {
    void onPurchased(Purchase purchase);

    void onConsumed(Purchase purchase);

    void onCanceled();

    void onFailure(d_2 error);
}

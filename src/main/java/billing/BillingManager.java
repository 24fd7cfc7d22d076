/*
 * Holds the single store connection for the app. connect remembers the catalog, creates the client
 * if there is none and, once connected, looks up the catalog's product ids. onAnswered stores the
 * answer, sets ready and runs the listeners that whenReady queued. purchase depends on that state:
 * it matches the id against the looked-up details, and after a successful purchase it consumes
 * products that the catalog marks consumable. release undoes all of it, so the same instance can
 * connect again.
 */
package billing;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StoreClient;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.f_2;

import java.util.ArrayList;
import java.util.List;

import callbacks.PurchaseListener;

/**
 * The one connection to the store. It is ready once the store has answered the product look-up,
 * with products or none; a failed connection counts as none.
 */
public class BillingManager {
    private static BillingManager instance;

    private StoreClient client;
    private ProductCatalogBase catalog;
    private boolean ready;
    private List<f_2> products = new ArrayList<>();
    /**
     * These listeners are added by whenReady before the answer arrives; they are emptied by
     * onAnswered, after being run, and by release, without being run.
     */
    private final List<Runnable> readyListeners = new ArrayList<>();

    public static synchronized BillingManager instance() {
        if (null == instance) instance = new BillingManager();
        return instance;
    }

    public boolean isReady() {
        return ready;
    }

    public List<f_2> getProducts() {
        return products;
    }

    /** Runs the listener once, when the manager is ready. */
    public void whenReady(Runnable listener) {
        if (ready) listener.run();
        else readyListeners.add(listener);
    }

    public void connect(Activity activity, ProductCatalogBase catalog) {
        this.catalog = catalog;
        if (null == client) client = new StoreClient();
        // Any result other than OK ends like an empty look-up, so waiting listeners still run, and
        // a later purchase reports an unknown product rather than "not ready".
        client.connect(result -> {
            if (d_2.OK != result.a()) {
                onAnswered(new ArrayList<>());
                return;
            }
            client.queryProducts(catalog.getProductIds(), (queryResult, details) -> onAnswered(details));
        });
    }

    private void onAnswered(List<f_2> details) {
        products = details;
        ready = true;
        // The listeners are copied and the list cleared before any of them runs, so each runs only
        // once, even if one of them starts a connect whose answer reaches onAnswered again.
        List<Runnable> listeners = new ArrayList<>(readyListeners);
        readyListeners.clear();
        for (Runnable listener : listeners) listener.run();
    }

    public void purchase(Activity activity, String productId, PurchaseListener listener) {
        f_2 product = null;
        // The loop does not stop at the first match, so with duplicate ids the last detail wins;
        // before an answer, or after release, it walks an empty list.
        for (f_2 p : products) {
            if (p.d().equals(productId)) product = p;
        }
        if (!ready || null == product) {
            // Before the answer the product list is empty, so both conditions hold, and the
            // "billing not ready" message is the one chosen.
            listener.onFailure(new d_2(d_2.ERROR, ready ? "unknown product " + productId : "billing not ready"));
            return;
        }
        client.launchPurchase(activity, product, (result, purchase) -> {
            if (d_2.CANCELED == result.a()) {
                listener.onCanceled();
            } else if (d_2.OK != result.a()) {
                listener.onFailure(result);
            } else if (catalog.isConsumable(productId)) {
                client.consume(purchase, consumeResult -> {
                    if (d_2.OK == consumeResult.a()) listener.onConsumed(purchase);
                    else listener.onFailure(consumeResult);
                });
            } else {
                listener.onPurchased(purchase);
            }
        });
    }

    /** Ends the connection and forgets readiness and products, so the next connect starts anew. */
    public void release() {
        if (null != client) client.endConnection();
        client = null;
        ready = false;
        products = new ArrayList<>();
        // Listeners still waiting are dropped, not run.
        readyListeners.clear();
    }
}

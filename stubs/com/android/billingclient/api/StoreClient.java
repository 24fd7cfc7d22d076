/*
 * Stand-in for Google Play Billing's client (billing services are not rebuilt here). The store's
 * catalogue is store-catalogue.tsv beside this file; every call answers at once on the calling
 * thread. The purchase flow answers unpaid: it ends as canceled by the user.
 */
package com.android.billingclient.api;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

public class StoreClient {
    /** What the purchase flow ends with, for a product id. */
    public static Function<String, d_2> flowOutcome = id -> new d_2(d_2.CANCELED, "canceled by the user");

    private final Map<String, f_2> catalogue = new HashMap<>();
    private final Set<String> owned = new HashSet<>();
    private boolean connected;

    public void connect(Consumer<d_2> listener) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                StoreClient.class.getResourceAsStream("store-catalogue.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] f = line.split("\t");
                if (f.length == 5) catalogue.put(f[0], new f_2(f[0], f[1], f[2], f[3], f[4]));
            }
        } catch (IOException e) {
            listener.accept(new d_2(d_2.ERROR, "store unavailable: " + e));
            return;
        }
        connected = true;
        listener.accept(new d_2(d_2.OK, ""));
    }

    /** The details of the ids that the store sells, in the order asked. */
    public void queryProducts(List<String> ids, BiConsumer<d_2, List<f_2>> listener) {
        List<f_2> found = new ArrayList<>();
        if (!connected) {
            listener.accept(new d_2(d_2.ERROR, "not connected"), found);
            return;
        }
        for (String id : ids) {
            if (catalogue.containsKey(id)) found.add(catalogue.get(id));
        }
        listener.accept(new d_2(d_2.OK, ""), found);
    }

    public void launchPurchase(Activity activity, f_2 product, BiConsumer<d_2, Purchase> listener) {
        if (!connected) {
            listener.accept(new d_2(d_2.ERROR, "not connected"), null);
            return;
        }
        d_2 result = flowOutcome.apply(product.d());
        Purchase purchase = null;
        if (result.a() == d_2.OK) {
            owned.add(product.d());
            purchase = new Purchase(List.of(product.d()), true);
        }
        listener.accept(result, purchase);
    }

    public void consume(Purchase purchase, Consumer<d_2> listener) {
        boolean wasOwned = connected && owned.removeAll(purchase.c());
        listener.accept(wasOwned ? new d_2(d_2.OK, "") : new d_2(d_2.NOT_FOUND, "item not owned"));
    }

    public void endConnection() {
        connected = false;
    }
}

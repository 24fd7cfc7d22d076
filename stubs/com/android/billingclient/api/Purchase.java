/*
 * Stand-in for Google Play Billing's purchase (billing services are not rebuilt here): the
 * product ids bought, and whether the purchase is completed.
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final List<String> products;
    private final boolean completed;

    public Purchase(List<String> products, boolean completed) {
        this.products = products;
        this.completed = completed;
    }

    /** The purchase's product ids. */
    public List<String> c() {
        return products;
    }

    public boolean isCompleted() {
        return completed;
    }
}

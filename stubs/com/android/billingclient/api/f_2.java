/*
 * Stand-in for Google Play Billing's product details (billing services are not rebuilt here).
 */
package com.android.billingclient.api;

public class f_2 {
    /** A one-time offer: its formatted price and the price's currency code. */
    public static class Offer {
        private final String price;
        private final String currency;

        Offer(String price, String currency) {
            this.price = price;
            this.currency = currency;
        }

        public String a() {
            return price;
        }

        public String b() {
            return currency;
        }
    }

    private final String id;
    private final String title;
    private final String description;
    private final Offer offer;

    f_2(String id, String title, String description, String price, String currency) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.offer = new Offer(price, currency);
    }

    public String d() {
        return id;
    }

    public String g() {
        return title;
    }

    public String a() {
        return description;
    }

    public Offer c() {
        return offer;
    }
}

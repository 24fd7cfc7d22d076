/*
 * Stand-in for Google Play Billing's result of a store call (billing services are not rebuilt
 * here): a response code and a debug message.
 */
package com.android.billingclient.api;

public class d_2 {
    public static final int OK = 0;
    public static final int CANCELED = 1;
    public static final int NOT_FOUND = 4;
    public static final int ERROR = 6;

    private final int code;
    private final String message;

    public d_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}

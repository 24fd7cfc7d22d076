package com.talritia.tj2015.google;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

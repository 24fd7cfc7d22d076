package com.talritia.tj2015.google;

import android.app.Application;

import com.parse.Parse;

/**
 * Sets Parse up: application id and client key from the manifest's meta-data, the server from
 * the parse_server setting.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this).server(getString(R.string.parse_server)).build());
    }
}

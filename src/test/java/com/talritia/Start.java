/*
 * Runs entry points named on the command line against a launched app. The calls property is split
 * on ";" into calls, and each call at its first colon into a name and comma-separated String
 * arguments. find picks a public static method with that many String parameters on AppActivity or
 * FullActivity. Each call is invoked, the loop is run and the activities it started are printed,
 * while the log is echoed to standard output.
 */
package com.talritia;

import android.content.Intent;

import com.talritia.tj2015.google.AppActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * Starts the app as Android does, then calls the game's entry points as the engine's bridge does:
 * mvn -q test -Dtest=Start -Dcalls="consentGDPR;startPurchase:com.talritia.tj.c01;openUrl:https://x.org"
 */
public class Start extends GameTestBase {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        launch();
        // An unset property gives "", which splits into one empty call that is skipped.
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.isEmpty()) continue;
            int colon = call.indexOf(':');
            String name = colon < 0 ? call : call.substring(0, colon);
            // split with limit -1 keeps trailing empty strings, so "openUrl:" passes one empty
            // argument and "x:a," passes two: "a" and "".
            Object[] args = colon < 0 ? new Object[0] : call.substring(colon + 1).split(",", -1);
            Method entry = find(name, args.length);
            System.out.println("== " + name + Arrays.toString(args));
            if (null == entry) {
                System.out.println("no entry point " + name + " with " + args.length + " String arguments");
                continue;
            }
            entry.invoke(null, args);
            runLoop();
            for (Intent intent : startedActivities()) {
                System.out.println("started activity: action=" + intent.getAction() + " data=" + intent.getData() + " extras=" + intent.getExtras());
            }
        }
        // Resets the log stream so later tests do not print to standard output.
        ShadowLog.stream = null;
    }

    private static Method find(String name, int count) {
        // AppActivity is searched first, so a name with the same arity in both classes resolves to
        // AppActivity's method.
        for (Class<?> type : new Class<?>[] {AppActivity.class, FullActivity.class}) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers()) && Modifier.isPublic(method.getModifiers())
                        && method.getParameterCount() == count && Arrays.stream(method.getParameterTypes()).allMatch(String.class::equals)) {
                    return method;
                }
            }
        }
        return null;
    }
}

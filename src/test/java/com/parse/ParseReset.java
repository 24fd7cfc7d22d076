package com.parse;

/** Parse keeps static state that Robolectric does not reset; each test's Application sets it up anew. */
public final class ParseReset {
    public static void reset() {
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}

/*
 * Stand-in for the Cocos engine's script bridge (the engine is not rebuilt here). The script that
 * the game would run is logged under the tag "CocosJavascriptJavaBridge".
 */
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static final String TAG = "CocosJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}

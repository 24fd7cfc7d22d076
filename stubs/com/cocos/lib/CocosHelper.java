/*
 * Stand-in for the Cocos engine's CocosHelper (the engine is not rebuilt here). It has no game
 * thread: a runnable runs at once on the calling thread.
 */
package com.cocos.lib;

public class CocosHelper {
    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}

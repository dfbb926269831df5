/*
 * Stand-in for the Unity engine's player (not rebuilt here): a black view that fills the window,
 * logs each call the activity makes under the tag "UnityPlayer", and logs every UnitySendMessage
 * under the tag "UnitySendMessage", which is how the game receives it.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";
    private final Bundle settings = new Bundle();

    /**
     * Events go unused here, so neither callback ever fires, unlike Unity's player, which reports
     * unload and quit through them.
     */
    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * This only logs, unlike Unity, which calls the named method on that GameObject.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnitySendMessage", gameObject + "." + method + ": " + message);
    }

    public Bundle getSettings() {
        return settings;
    }

    public boolean injectEvent(InputEvent event) {
        Log.d(TAG, "injectEvent " + event);
        return true;
    }

    public void configurationChanged(Configuration newConfig) {
        Log.d(TAG, "configurationChanged");
    }

    public void newIntent(Intent intent) {
        Log.d(TAG, "newIntent");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged " + hasFocus);
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void lowMemory() {
        Log.d(TAG, "lowMemory");
    }

    public void destroy() {
        Log.d(TAG, "destroy");
    }
}

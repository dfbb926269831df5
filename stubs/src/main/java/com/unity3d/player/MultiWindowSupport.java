/*
 * Stand-in for the Unity engine's multi-window helper (not rebuilt here): answers from the
 * activity's own multi-window state, saved at each saveMultiWindowMode.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Build;

public class MultiWindowSupport {
    private static boolean savedMultiWindowMode;

    public static boolean isInMultiWindowMode(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }

    public static void saveMultiWindowMode(Activity activity) {
        savedMultiWindowMode = isInMultiWindowMode(activity);
    }

    public static boolean isMultiWindowModeChangedToTrue(Activity activity) {
        return !savedMultiWindowMode && isInMultiWindowMode(activity);
    }
}

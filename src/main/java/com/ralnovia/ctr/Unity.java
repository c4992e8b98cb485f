/*
 * A process-wide singleton that returns whatever UnityPlayer.currentActivity holds at the moment
 * of the call, so tests aim the banners at their own activity by assigning that field.
 */
package com.ralnovia.ctr;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * The banners' way to the Unity player that hosts them.
 */
public class Unity {
    private static final Unity instance = new Unity();

    public static Unity getInstance() {
        return instance;
    }

    public Activity currentActivity() {
        return UnityPlayer.currentActivity;
    }
}

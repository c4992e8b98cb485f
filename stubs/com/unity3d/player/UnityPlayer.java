// Stand-in for Unity's player (the host engine), not Unity's code: only the field this library reads.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    /** The activity the game runs in; the host (or the example) sets it. */
    public static Activity currentActivity;
}

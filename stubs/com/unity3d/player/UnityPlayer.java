// Stand-in for the Unity engine's player (the host program that loads this plug-in): only the
// members that the bridges call.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    /** The game's activity; the game sets it before any bridge is called. */
    public static Activity currentActivity;

    /** Unity hands the message to a script of the game object; here it goes to the log, tag "Unity". */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + " " + method + " " + message);
    }
}

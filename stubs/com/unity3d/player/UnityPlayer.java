package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/** Stand-in for Unity's UnityPlayer: logs what the game would receive. */
public class UnityPlayer
{
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}

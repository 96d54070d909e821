// Plain stand-in for the Unity engine, which can't be had here: a message for the game is logged
// under tag UnityPlayer as "gameObject.method: message".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + "." + method + ": " + message);
    }
}

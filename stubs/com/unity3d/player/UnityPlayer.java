/*
 * Stand-in for Unity's player, the host program that loads these plug-ins. It is not Unity: it
 * keeps the game's current activity and prints each message sent to a game object.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + methodName + "(" + message + ")");
    }
}

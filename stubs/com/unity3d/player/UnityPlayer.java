// Stand-in for Unity's UnityPlayer (from the Unity engine's classes.jar): holds the current activity and prints each
// UnitySendMessage as the game's scripts would receive it; `sent` keeps them for whoever plays Unity's part.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;
    public static final List<String> sent = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        sent.add(line);
        System.out.println("Unity <- " + line);
    }
}

/*
 * Static helpers called from the game side: session setup, event logging, a review-popup log line,
 * a consent callback back into Unity, and fixed answers for install store and advertising checks.
 * Init must run before getSessionId returns a non-null id. SendEvent only writes to the log;
 * nothing here reads the event buffer, sequence counter or start time that Init sets.
 */
package com.Aldatro;

import android.util.Log;

import celb.utils.MLog;

import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;

public class AldatroJava {
    /**
     * Public flag; determineAdvertisingInfo resets it to false and nothing else here sets it.
     */
    public static boolean CheckIdfa = false;
    private static String _token;
    private static String _game_id;
    private static String _session_id;
    private static JSONArray _eventBuffer;
    private static int _event_seq;
    private static long _time;
    private static long _sendDelay = 1;
    static SimpleDateFormat dateFormat;
    static SimpleDateFormat dateFormatUTC;

    static {
        Locale locale = Locale.US;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        dateFormatUTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
    }

    /**
     * Builds a 16-character id from a 62-symbol alphanumeric alphabet. The builder starts empty
     * with capacity 16, and 16 appends never make it grow, so the loop runs exactly 16 times.
     */
    private static String randomIdString() {
        char chars[] = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        StringBuilder string = new StringBuilder(16);
        Random rand = new Random();
        for (int i = 0; i < string.capacity(); i++)
            string.append(chars[rand.nextInt(chars.length)]);
        return string.toString();
    }

    /**
     * Each call starts a fresh session, with a new random id, the sequence counter back at 0 and
     * an empty event buffer.
     */
    public static void Init(String token, String game_id) {
        _time = System.currentTimeMillis();

        _token = token;
        _game_id = game_id;
        _session_id = randomIdString();
        _event_seq = 0;
        _eventBuffer = new JSONArray();
    }

    public static void SendEvent(String eventName,String color,String p){
        String res = "[]";
        // A null or empty payload is logged as "[]".
        if(p != null && !p.isEmpty()){
            res = p;
        }
        MLog.info("SendEvent "+eventName, color +"  "+ res);
    }

    public static String getSessionId() {
        return _session_id;
    }
	
	public static void initializeFB(){
		
	}

    public static void showRatePopup() {
        Log.i("Log","Did show review popup.");
    }
    public static void ShowGoogleCMPPopup(){
        // Reports completion to the Unity object "[Aldatro]" right away, without showing any
        // popup.
        UnityPlayer.UnitySendMessage("[Aldatro]","GooleCMPCallback","Done");
    }
    public static String getInstallStore() {
        return "";
    }

    public static String IDFA;
    private static void determineAdvertisingInfo(){
        CheckIdfa = false;
    }
}

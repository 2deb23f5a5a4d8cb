package com.syrerix.air.quality.toolsUtil;

import android.util.Log;

/**
 * The app's log calls, through android.util.Log.
 */
public class LogUtils {

    private static final String TAG = "AirQuality";

    /**
     * Logcat cuts a line at about 4000 characters, so long messages go out in pieces.
     */
    private static final int MAX_LENGTH = 3000;

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void iWithLong(String tag, String msg) {
        for (int start = 0; start < msg.length(); start += MAX_LENGTH) {
            Log.i(tag, msg.substring(start, Math.min(msg.length(), start + MAX_LENGTH)));
        }
    }
}

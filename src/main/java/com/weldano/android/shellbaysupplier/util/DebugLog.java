package com.weldano.android.shellbaysupplier.util;

import android.util.Log;

import com.weldano.android.shellbaysupplier.Constants;

/**
 * Log wrapper with one tag; silent when Constants.DEBUG is off. A null message is logged as "null".
 */
public class DebugLog {
    private static final String TAG = "shellBay";

    public static void e(String msg) {
        if (Constants.DEBUG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (Constants.DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (Constants.DEBUG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}

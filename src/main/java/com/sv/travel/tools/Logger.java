/*
 * Forwards to Log.i only when BuildConfig.DEBUG is true; the caller still builds the message
 * string either way.
 */
package com.sv.travel.tools;

import android.util.Log;

import com.sv.travel.BuildConfig;

/**
 * Debug logging that is silent in release builds.
 */
public class Logger {

    public static void i(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(tag, msg);
        }
    }
}

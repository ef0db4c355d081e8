/*
 * Sends an error message and its throwable to the platform log at error level, always under the
 * one fixed tag.
 */
package adutil;

import android.util.Log;

/**
 * Logs the ad views' errors.
 */
public final class Logger {
    private static final String TAG = "Ads";

    private Logger() {
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}

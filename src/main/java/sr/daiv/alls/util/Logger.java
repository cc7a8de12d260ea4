/*
 * Thin wrappers over android.util.Log that write info and debug messages under the tag "alls"
 * unless another tag is given.
 */
package sr.daiv.alls.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "alls";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}

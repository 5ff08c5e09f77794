/*
 * Logs under the tag HttpLog. debug formats with Locale.US, so numbers print the same whatever the
 * device locale.
 */
package app.http;

import android.util.Log;

import java.util.Locale;

public final class HttpLog {
    public static boolean verbose;

    public static void debug(String format, Object... args) {
        Log.d("HttpLog", String.format(Locale.US, format, args));
    }

    public static void error(String message) {
        Log.e("HttpLog", message);
    }
}

/*
 * Builds a log line from a prefix, a printf-style message and its arguments, and tags it with the
 * calling thread.
 */
package io.appmetrica.analytics.logger.common.impl;

import android.util.Log;

import java.util.Arrays;
import java.util.Locale;

public final class LogMessageConstructor {
    public static String a(String prefix, String message, Object... args) {
        if (message == null) {
            message = "";
        } else if (args != null && args.length != 0) {
            try {
                message = String.format(Locale.US, message, args);
            } catch (Throwable th) {
                message = "Attention!!! Invalid log format. See exception details above. Message: " + message + "; arguments: " + Arrays.toString(args);
                Log.e("[LogMessageConstructor]", message, th);
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(" ");
        // Example: prefix "P", message "x=%d" and argument 5 on thread 2 named main give "P
        // [2-main] x=5".
        sb.append("[" + Thread.currentThread().getId() + "-" + Thread.currentThread().getName() + "] " + message);
        return sb.toString();
    }
}

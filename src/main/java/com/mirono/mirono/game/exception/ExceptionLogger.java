/*
 * Builds a plain-text crash report with one field per line: thread name, app version, Android
 * release and SDK level, device maker and model, then the full stack trace. An optional parser may
 * replace the result.
 */
package com.mirono.mirono.game.exception;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionLogger {

    /**
     * Describes an exception (thread, app and device, stack trace) for the error log;
     * a given parser may rewrite the description.
     */
    public static String getExceptionDescription(Context context, ExceptionParser parser, Thread thread, Throwable throwable) {
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));

        StringBuilder description = new StringBuilder();
        // A null thread leaves the name empty instead of failing.
        description.append("thread: ").append(thread != null ? thread.getName() : "").append('\n');
        try {
            // Any failure reading the package info, such as an unknown package name, becomes "app:
            // unknown" so the report is still produced.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            description.append("app: ").append(packageInfo.versionName).append('\n');
        } catch (Exception e) {
            description.append("app: unknown\n");
        }
        description.append("android: ").append(Build.VERSION.RELEASE).append(" (").append(Build.VERSION.SDK_INT).append(")\n");
        description.append("device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        description.append(stackTrace.toString());

        // The parser gets the finished text and the throwable, and its return value is used
        // unchanged.
        if (parser != null)
            return parser.getDescription(description.toString(), throwable);
        return description.toString();
    }
}

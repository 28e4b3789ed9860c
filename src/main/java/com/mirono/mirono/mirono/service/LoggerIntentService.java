/*
 * Runs as an IntentService that callers start with two booleans, one for plain log data and one
 * for error log data. start packs both flags into the intent as extras, and onHandleIntent reads
 * them back on the worker thread.
 */
package com.mirono.mirono.mirono.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class LoggerIntentService extends IntentService {

    private static final String TAG = "logger_service";

    private static final int MY_SOCKET_TIMEOUT_MS = 100000;
    private static final String SUCCESS_RESPONSE_KEY = "success";

    private static final String HAS_LOG_DATA = "log_data";
    private static final String HAS_ERROR_LOG_DATA = "error_log_data";

    public static void start(Context context, boolean hasLogData, boolean hasErrorLogData) {
        Intent intent = new Intent(context, LoggerIntentService.class);
        intent.putExtra(HAS_LOG_DATA, hasLogData);
        intent.putExtra(HAS_ERROR_LOG_DATA, hasErrorLogData);
        context.startService(intent);
    }

    public LoggerIntentService() {
        super("LogSenderIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService can hand over a null intent, so the extras are read only when one is
        // present, and each flag defaults to false if it is missing.
        if (intent != null) {

            boolean hasLogData = intent.getBooleanExtra(HAS_LOG_DATA, false);
            boolean hasErrorLogData = intent.getBooleanExtra(HAS_ERROR_LOG_DATA, false);

        }
    }
}

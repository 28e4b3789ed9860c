/*
 * When a broadcast arrives and a network is available, this receiver starts the purchase upload
 * service. It starts the logger service only if stored error logs are waiting to be sent.
 */
package com.mirono.mirono.mirono.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirono.mirono.mirono.service.LoggerIntentService;
import com.mirono.mirono.mirono.service.SendPurchaseInformationService;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.game.util.NetworkUtils;

public class ConnectivityChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "internet_receiver";

    public ConnectivityChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            SendPurchaseInformationService.start(context);

            final boolean hasErrorLogData = DataBaseTools.ErrorLogTools.hasErrorLogForSend(context);
            // Because this branch runs only when hasErrorLogData is true, the logger always starts
            // here with the plain-log flag false and the error-log flag true.
            if(hasErrorLogData)
                LoggerIntentService.start(context, false, hasErrorLogData);
        }
    }
}

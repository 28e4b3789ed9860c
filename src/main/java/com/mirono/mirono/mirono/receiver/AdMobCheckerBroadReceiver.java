/*
 * Starts AdMobCheckerService each time a broadcast reaches this receiver, passing along nothing
 * from the received intent.
 */
package com.mirono.mirono.mirono.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirono.mirono.mirono.service.AdMobCheckerService;

public class AdMobCheckerBroadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, AdMobCheckerService.class));
    }
}

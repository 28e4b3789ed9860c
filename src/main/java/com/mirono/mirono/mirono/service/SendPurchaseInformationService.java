/*
 * Runs on an IntentService worker thread when started through start, and fetches from the database
 * the GamePackage records that DataBaseTools reports as not yet sent.
 */
package com.mirono.mirono.mirono.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.mirono.mirono.mirono.model.GamePackage;
import com.mirono.mirono.mirono.util.DataBaseTools;

import java.util.ArrayList;

public class SendPurchaseInformationService extends IntentService {

    private static final String TAG = SendPurchaseInformationService.class.getSimpleName();

    private static final int MY_SOCKET_TIMEOUT_MS = 100000;

    private static final String SUCCESS_RESPONSE_KEY = "success";

    public static void start(Context context) {
        Intent intent = new Intent(context, SendPurchaseInformationService.class);
        context.startService(intent);
    }

    public SendPurchaseInformationService() {
        // This string only names the worker thread, and it is the same name LoggerIntentService
        // uses.
        super("LogSenderIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        ArrayList<GamePackage> packages = DataBaseTools.PackageTools.getNotSentPackages(this);

        // The null check covers the case where no list comes back.
        if(packages!=null){
            packages.size();
        }
    }
}

/*
 * Keeps a Context so that a push token can be stored against it through
 * HostDataRepository.setDevicePushToken.
 */
package com.mirono.mirono.mirono.onesignal;

import android.content.Context;

public class SsdOSSubscriptionObserver {
    private Context mContext;

    public SsdOSSubscriptionObserver(Context context)
    {
        this.mContext = context;
    }

    private void saveUserId(String pushToken){
        HostDataRepository.setDevicePushToken(mContext, pushToken);
    }
}

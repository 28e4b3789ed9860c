/*
 * Forwards each broadcast it receives to one listener, ignoring the intent and its action; ACTION
 * is not checked here, so which broadcasts arrive depends on the filter used when the receiver is
 * registered.
 */
package com.mirono.mirono.game.util.InAppBilling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Broadcast receiver for in-app billing. */
public class IabBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.hrm.android.market.action.PAY";

    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener mListener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener != null)
            mListener.receivedBroadcast();
    }
}

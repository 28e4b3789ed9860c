/*
 * Answers whether a network is available by passing the given context to NetworkUtils.
 */
package com.mirono.mirono.core;

import android.content.Context;

import com.mirono.mirono.game.util.NetworkUtils;

public class NetConnection {

    public boolean checkConnectionStatus(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}

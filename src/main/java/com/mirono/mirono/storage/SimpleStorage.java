/*
 * Hands out a new InternalStorage bound to the given Context on every call.
 */
package com.mirono.mirono.storage;

import android.content.Context;

public class SimpleStorage {

    public static InternalStorage getInternalStorage(Context context) {
        return new InternalStorage(context);
    }
}

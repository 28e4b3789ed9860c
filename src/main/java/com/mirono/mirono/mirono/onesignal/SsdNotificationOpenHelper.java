/*
 * Declares a class that holds only a Context field, with no methods.
 */
package com.mirono.mirono.mirono.onesignal;

import android.content.Context;

public class SsdNotificationOpenHelper {

    Context mContext;
}

// Stand-in for Firebase Cloud Messaging: a message made from the extras of the Intent delivered to the service.
// Keys "gcm.notification.title"/"gcm.notification.body" make its notification; the other keys
// (except those starting with "google." or "gcm.") are its data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private static final String NOTIFICATION_TITLE = "gcm.notification.title";
    private static final String NOTIFICATION_BODY = "gcm.notification.body";

    private final Map<String, String> data = new HashMap<>();
    private Notification notification;

    RemoteMessage(Bundle extras) {
        if (extras == null)
            return;
        for (String key : extras.keySet()) {
            if (!key.startsWith("google.") && !key.startsWith("gcm."))
                data.put(key, String.valueOf(extras.get(key)));
        }
        if (extras.containsKey(NOTIFICATION_TITLE) || extras.containsKey(NOTIFICATION_BODY))
            notification = new Notification();
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
    }
}

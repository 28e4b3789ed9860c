/*
 * Receives Firebase Cloud Messaging callbacks and turns each message that carries a data payload
 * into a system notification. Tapping the notification opens SplashScreenActivity. On Android 8.0
 * and later the notification channel is created before posting, because a notification on a
 * channel that does not exist is not shown there. onNewToken passes each refreshed registration
 * token to sendRegistrationToServer.
 */
package com.mirono.mirono;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mirono.mirono.splashScreen.SplashScreenActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only messages with a non-empty data map produce a notification. The whole map is
        // rendered with Map.toString, so data {score=5} becomes the text "{score=5}".
        if (remoteMessage.getData().size() > 0) {
            sendNotification(remoteMessage.getData().toString());
        }
        remoteMessage.getNotification();
    }

    /**
     * Called when a new registration token is generated.
     */
    @Override
    public void onNewToken(String token) {
        sendRegistrationToServer(token);
    }

    private void handleNow() {
    }

    private void sendRegistrationToServer(String refreshedToken) {

    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotification(String messageBody) {

        // CLEAR_TOP removes any activities above an existing SplashScreenActivity in the task, so
        // the tap returns to that screen instead of stacking another copy.
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and FLAG_ONE_SHOT: the pending intent can be sent only once, so the tap
        // action fires a single time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // The app name string doubles as the channel id, so the builder and the channel created
        // below must use this same value.
        String channelId = getString(R.string.app_name);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(getApplicationInfo().icon)
                        .setContentTitle("Nomlet")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        //set notification channel for api 26 and higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves it unchanged, so running this on
            // every message is harmless.
            NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        if (notificationManager != null) {
            // The fixed id 0 makes each new notification replace the previous one instead of
            // piling up.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
    }
}

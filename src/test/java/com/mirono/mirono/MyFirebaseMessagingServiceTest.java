/*
 * Checks that the manifest routes the messaging event action to MyFirebaseMessagingService. It
 * also checks that a message carrying a body extra becomes a notification whose tap opens the
 * splash screen.
 */
package com.mirono.mirono;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.mirono.mirono.splashScreen.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyFirebaseMessagingServiceTest extends MironoTest {

    @Test
    public void aDataMessageBecomesANotificationThatOpensTheSplash() {
        Context app = RuntimeEnvironment.getApplication();
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("body", "بازی تازه");
        // Resolving the package-bound intent shows which service the manifest registers for this
        // action.
        ResolveInfo registered = app.getPackageManager().resolveService(message, 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), registered.serviceInfo.name);

        // startCommand hands the intent to the service as if the messaging event had arrived.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        // The notification shows the whole data as {key=value}, not the body's text alone.
        assertEquals("{body=بازی تازه}", shadowOf(notification).getContentText());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
    }
}

/*
 * Follows a push message from the "me.cheshmak.data" extra through to the screen. The service
 * parses the JSON title and body and stores them in the push message table. It also posts a
 * notification whose tap intent opens PushMessagesActivity. There the body is shown once, and
 * clicking it leads on to SplashScreenActivity.
 */
package com.mirono.mirono.mirono.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.mirono.mirono.MironoTest;
import com.mirono.mirono.mirono.db.GameContract;
import com.mirono.mirono.mirono.ui.activity.PushMessagesActivity;
import com.mirono.mirono.splashScreen.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheshmakServiceTest extends MironoTest {

    @Test
    public void aCheshmakMessageIsStoredNotifiedShownAndOpensTheSplash() {
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(app, CheshmakService.class).putExtra("me.cheshmak.data",
                "{\"des_title_msg\":\"تخفیف\",\"des_body_msg\":\"همه بسته ها نیم بها\"}");
        // resolveService fails unless the manifest declares the service for this intent, which
        // buildService alone would not check.
        assertNotNull(app.getPackageManager().resolveService(push, 0));
        Robolectric.buildService(CheshmakService.class, push).create().startCommand(0, 1);

        Cursor stored = app.getContentResolver().query(GameContract.PushMessageTable.CONTENT_URI,
                null, null, null, null);
        assertTrue(stored.moveToFirst());
        assertEquals("تخفیف", stored.getString(stored.getColumnIndex("des_title_msg")));
        assertEquals("همه بسته ها نیم بها", stored.getString(stored.getColumnIndex("des_body_msg")));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("تخفیف", shadowOf(notification).getContentTitle());
        // getSavedIntent reads the intent wrapped in the notification's PendingIntent. The test
        // launches that intent directly instead of sending the PendingIntent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushMessagesActivity.class.getName(), tap.getComponent().getClassName());

        PushMessagesActivity screen = launch(PushMessagesActivity.class, tap);
        ArrayList<View> shown = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects views whose text contains the body, ignoring case. Exactly
        // one must match, so the message is listed once.
        screen.getWindow().getDecorView().findViewsWithText(shown, "همه بسته ها نیم بها", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());

        shown.get(0).performClick();
        // The splash screen is expected only after the main looper has been advanced by three
        // seconds, so a shorter idle could leave nextStarted with no intent.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        nextStarted(screen, SplashScreenActivity.class);
    }
}

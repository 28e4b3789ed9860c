/*
 * Tests the start screen reached after login. Its background music starts when shown and stops on
 * pause, the settings dialog shows the user's phone number and copies it, and a user the server
 * marked paid is sent on to the category menu. Each test logs in its own phone number.
 */
package com.mirono.mirono;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mirono.mirono.mirono.ui.activity.GameCategoriesActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends MironoTest {

    @After
    public void letButterKnifeClicksThrough() {
        // ButterKnife's click debouncer re-enables clicks in a task on the main looper
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theStartScreenPlaysItsMusicUntilItIsLeft() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is recorded, because the test has no other way to
        // reach the activity's player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class, logIn("09121000020")).setup();
        // The last player created is taken as the screen's music, and its source resource confirms
        // that.
        ShadowMediaPlayer music = players.get(players.size() - 1);
        assertEquals(R.raw.start_bg_media, music.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());

        // The pause step alone must leave the player STOPPED, not just paused.
        start.pause();
        assertEquals(ShadowMediaPlayer.State.STOPPED, music.getState());
    }

    @Test
    public void settingsShowTheUsersNumberToCopy() {
        StartActivity start = launch(StartActivity.class, logIn("09121000021"));
        // This view opens the settings dialog, which then is the latest dialog shown.
        start.findViewById(R.id.color_2_IV).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        assertEquals("09121000021", ((TextView) settings.findViewById(R.id.username)).getText().toString());

        settings.findViewById(R.id.copyRipple).performClick();
        ClipboardManager clipboard = (ClipboardManager) start.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("09121000021", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aUserMarkedPaidPassesToTheMainMenu() {
        logIn("09121000024");
        server.markPaid("09121000024");
        // With the login kept, a fresh app start through the splash goes straight to
        // StartActivity.
        StartActivity start = launch(StartActivity.class, nextStarted(splash(), StartActivity.class));
        start.findViewById(R.id.color_1_layout).performClick();
        Intent menu = nextStarted(start, GameCategoriesActivity.class);
        // The menu must come with FLAG_ACTIVITY_CLEAR_TOP, and the start screen must finish.
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(start.isFinishing());
    }
}

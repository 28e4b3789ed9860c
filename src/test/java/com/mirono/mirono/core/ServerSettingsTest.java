/*
 * Checks that settings the server sent at the app check make the numbers list and counting screens
 * stop with the no-internet dialog when offline, and that the menu applies them too. Before each
 * step the latest dialog is kept and compared by identity afterwards, so a step passes only if it
 * shows a new dialog.
 */
package com.mirono.mirono.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.mirono.mirono.MironoTest;
import com.mirono.mirono.R;
import com.mirono.mirono.mirono.ui.activity.GameCategoriesActivity;
import com.mirono.mirono.mirono.ui.activity.NumberGamesListActivity;
import com.mirono.mirono.mirono.ui.activity.NumbersCountingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server's internet settings, saved at the app check, reach the screens that read them. */
public class ServerSettingsTest extends MironoTest {

    @Test
    public void screensTheServerMarkedInternetOnlyStopOfflineWithTheirNoInternetDialog() {
        GameCategoriesActivity menu = paidUserAtTheMenu("09120120001");
        category(menu, 5).performClick();
        Intent numbers = nextStarted(menu, NumberGamesListActivity.class);
        Dialog before = ShadowDialog.getLatestDialog();
        launch(NumberGamesListActivity.class, numbers);
        // Online, launching the list screen leaves the latest dialog the same object, so no dialog
        // appeared.
        assertSame("no dialog online", before, ShadowDialog.getLatestDialog());

        // A null active network makes the device read as offline for every screen launched after
        // it.
        shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch(NumberGamesListActivity.class, numbers);
        assertNoInternetDialog(before);
        before = ShadowDialog.getLatestDialog();
        launch(NumbersCountingActivity.class, new Intent(menu, NumbersCountingActivity.class));
        assertNoInternetDialog(before);

        // the menu reads the same settings through BaseRepository
        before = ShadowDialog.getLatestDialog();
        category(menu, 5).performClick();
        // Offline, the menu's tap starts no activity and shows the dialog instead.
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertNoInternetDialog(before);
    }

    /**
     * Passes only when a dialog newer than before is showing and holds the check_connection_tv
     * view.
     */
    private static void assertNoInternetDialog(Dialog before) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotSame(before, dialog);
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.check_connection_tv) != null);
    }
}

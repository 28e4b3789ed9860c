package com.mirono.mirono.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mirono.mirono.MironoTest;
import com.mirono.mirono.R;
import com.mirono.mirono.mirono.adapter.CategoryAdapter;
import com.mirono.mirono.mirono.ui.activity.GameCategoriesActivity;
import com.mirono.mirono.mirono.ui.activity.NumberGamesListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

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
        tapCategory(menu, 5);
        Intent numbers = nextStarted(menu, NumberGamesListActivity.class);
        Dialog before = ShadowDialog.getLatestDialog();
        launch(NumberGamesListActivity.class, numbers);
        assertSame("no dialog online", before, ShadowDialog.getLatestDialog());

        shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch(NumberGamesListActivity.class, numbers);
        assertNoInternetDialog(before);

        // the menu reads the same settings through BaseRepository
        before = ShadowDialog.getLatestDialog();
        tapCategory(menu, 5);
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertNoInternetDialog(before);
    }

    private static void assertNoInternetDialog(Dialog before) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotSame(before, dialog);
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.check_connection_tv) != null);
    }

    private static void tapCategory(GameCategoriesActivity menu, int position) {
        ViewGroup main = (ViewGroup) menu.getGameCategoriesFragment().getView();
        RecyclerView categories = (RecyclerView) main.getChildAt(main.getChildCount() - 1);
        categories.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ((CategoryAdapter.categoryVH) categories.findViewHolderForAdapterPosition(position)).imageView.performClick();
    }
}

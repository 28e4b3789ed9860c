/*
 * Checks the main menu for a paid user. Each of the ten category icons shows its coloured drawable
 * and starts the activity at its index in FIRST_SCREENS. The first two children of the menu
 * fragment's view open the settings and about-us dialogs. With no active network, the first
 * category shows the no-internet dialog instead of starting anything. Each test reaches the menu
 * through paidUserAtTheMenu with its own user name.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirono.mirono.MironoTest;
import com.mirono.mirono.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameCategoriesTest extends MironoTest {

    /**
     * Entry p is the activity that the category at position p must start, so the order has to
     * follow the menu's order.
     */
    static final Class<?>[] FIRST_SCREENS = {AlphabetActivity.class, AnimalActivity.class, FruitListActivity.class,
            ColorListActivity.class, AnimalsAlphabetListActivity.class, NumberGamesListActivity.class,
            DrawingGamesListActivity.class, MatchingGameListActivity.class, ShapesGamesListActivity.class,
            BodyListActivity.class};

    @Test
    @SuppressWarnings("unchecked")
    public void aPaidUsersMenuHasTheTenCategoriesOpenAndEachTapStartsItsFirstScreen() throws Exception {
        GameCategoriesActivity menu = paidUserAtTheMenu("09120050001");
        Intent body = null;
        for (int p = 0; p < 10; p++) {
            ImageView category = (ImageView) category(menu, p);
            // The expected drawable is looked up by reflection as the field term_p of R.drawable,
            // for example term_3 at position 3. A missing field throws NoSuchFieldException, which
            // the test declares.
            assertEquals("the coloured icon of category " + p, R.drawable.class.getField("term_" + p).getInt(null),
                    shadowOf(category.getDrawable()).getCreatedFromResId());
            category.performClick();
            // Each pass consumes its intent through nextStarted, and only the last one, for the
            // body list, is kept and launched.
            body = nextStarted(menu, (Class<? extends Activity>) FIRST_SCREENS[p]);
        }
        // The body list must stay open once launched rather than finish at once.
        assertFalse(launch(BodyListActivity.class, body).isFinishing());
    }

    @Test
    public void theSettingsAndAboutUsIconsOpenTheirDialogs() {
        GameCategoriesActivity menu = paidUserAtTheMenu("09120050002");
        ViewGroup main = (ViewGroup) menu.getGameCategoriesFragment().getView();

        // Children 0 and 1 of the fragment's root view are taken as the settings and about-us
        // icons, so changing the layout order breaks this.
        main.getChildAt(0).performClick(); // settings: the stand-in ads never load, so the dialog comes at once
        View settings = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals("09120050002", ((TextView) settings.findViewById(R.id.username)).getText().toString());

        main.getChildAt(1).performClick(); // about us
        View aboutUs = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Only the ending or part of each text is checked, so the surrounding wording can change
        // freely.
        assertTrue(((TextView) aboutUs.findViewById(R.id.instagram_tv)).getText().toString().endsWith("@mirono"));
        assertTrue(((TextView) aboutUs.findViewById(R.id.web_site_tv)).getText().toString().contains("http://127.0.0.1:"));
    }

    @Test
    public void withoutNetworkACategoryTheServerGatesShowsTheNoInternetDialogInstead() {
        GameCategoriesActivity menu = paidUserAtTheMenu("09120050003");
        // A null active network makes the ConnectivityManager report no connection.
        shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        category(menu, 0).performClick(); // the stand-in server sends p_one_internet 1
        // Nothing may be started, and the latest dialog must be showing and hold
        // check_connection_tv.
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.check_connection_tv));
    }
}

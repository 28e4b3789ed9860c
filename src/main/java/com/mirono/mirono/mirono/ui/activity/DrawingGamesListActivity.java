/*
 * Lets the player pick a drawing game type and opens the matching list screen, either numbers or
 * alphabet. onCreate reads the ad flag, updates the DRAWING word list with "_id", and attaches a
 * list fragment. The fragment reports the chosen type through onSelectNumberGame. When the
 * "p_two_internet" preference read in onResume is 1, both resuming and choosing a type are gated
 * on a live network connection, and a blocking dialog appears while offline. The ad flag is
 * forwarded to whichever list screen is opened.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.mirono.R;
import com.mirono.mirono.game.ui.activity.BaseGameActivity;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.mirono.enumeration.DrawingGameType;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.ui.fragment.DrawingGamesListFragment;

public class DrawingGamesListActivity extends BaseGameActivity implements DrawingGamesListFragment.OnSelectNumberGamesListener {
    /**
     * Extra key shared with the other drawing screens; they read the same literal
     * "advertisement_key".
     */
    public static final String ADVERTISEMENT_KEY = "advertisement_key";
    DrawingGamesListFragment drawingGameListFragment;
    boolean playGameWithAd = false;
    private SharedPreferences mPrefs;
    private boolean isConnected = false;
    /**
     * Set only in onResume, so onSelectNumberGame uses the value from the latest resume, not a
     * fresh read.
     */
    private int pTwoInternet = 0;

    /**
     * Re-reads the preference each time the screen returns to the front, then shows the dialog
     * only when the value is 1 and there is no connection.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPrefs = getSharedPreferences("internet_ad", MODE_PRIVATE);
        pTwoInternet = mPrefs.getInt("p_two_internet", 0);
        if (pTwoInternet == 1) {
            if (!checkConnectivity()) {
                noInternetDialog();
            }
        }
    }

    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.DRAWING;
    }

    /**
     * Extras are optional; with none, playGameWithAd stays false. The list is updated before the
     * fragment is built because the fragment receives wordsList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras() != null) {
            playGameWithAd = getIntent().getExtras().getBoolean(DrawingGamesListActivity.ADVERTISEMENT_KEY);
        }
        createFullScreenRelative(R.id.drawing_games_list_activity_container);
        updateWordsListBySelectedCategory(GameCategories.DRAWING,"_id");
        drawingGameListFragment = getNumberListFragment();
    }

    /**
     * Returns the cached fragment, or finds or adds one tagged "drawing_game_list_fragment",
     * passing 1 and wordsList; the tag lets an existing instance be reused.
     */
    public DrawingGamesListFragment getNumberListFragment() {
        if (drawingGameListFragment == null) {
            drawingGameListFragment = (DrawingGamesListFragment) FragmentManagerHelper.findOrAddFragment(this, R.id.drawing_games_list_activity_container, DrawingGamesListFragment.class, "drawing_game_list_fragment", 1, wordsList);
        }
        return drawingGameListFragment;
    }

    /**
     * Both outer branches run the same switch; the only difference is that with pTwoInternet equal
     * to 1 an offline check shows the dialog and opens nothing.
     */
    @Override
    public void onSelectNumberGame(View view, DrawingGameType numberGameType) {
        if (pTwoInternet == 1) {
            if (!checkConnectivity()) {
                noInternetDialog();
            } else {

                // NUMBERS opens DrawingNumbersListActivity and ALPHABAETS opens
                // DrawingAlphabetListActivity; any other type matches no case, and the screen
                // stays open.
                switch (numberGameType) {
                    case NUMBERS:

                        Intent intent = new Intent(this, DrawingNumbersListActivity.class);
                        intent.putExtra(ADVERTISEMENT_KEY, playGameWithAd);
                        startActivity(intent);
                        finish();

                        break;
                    case ALPHABAETS:
                        Intent intent_alphabet = new Intent(this, DrawingAlphabetListActivity.class);
                        intent_alphabet.putExtra(ADVERTISEMENT_KEY, playGameWithAd);
                        startActivity(intent_alphabet);
                        finish();
                        break;
                }
            }
        } else {
            // Connectivity is not required here, so the chosen list opens at once, carrying the ad
            // flag.
            switch (numberGameType) {
                case NUMBERS:

                    Intent intent = new Intent(this, DrawingNumbersListActivity.class);
                    intent.putExtra(ADVERTISEMENT_KEY, playGameWithAd);
                    startActivity(intent);
                    finish();

                    break;
                case ALPHABAETS:
                    Intent intent_alphabet = new Intent(this, DrawingAlphabetListActivity.class);
                    intent_alphabet.putExtra(ADVERTISEMENT_KEY, playGameWithAd);
                    startActivity(intent_alphabet);
                    finish();
                    break;
            }
        }
    }

    /**
     * Non-cancelable, untitled dialog in the iransans font. Try again dismisses it and, if still
     * offline, opens a fresh one, so the screen stays blocked until the network is back.
     */
    public void noInternetDialog() {
        final Dialog dialog = new Dialog(DrawingGamesListActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
        TextView content = dialog.findViewById(R.id.check_connection_tv);
        content.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));

        dialog.setCancelable(false);
        TextView tryAgain = dialog.findViewById(R.id.try_again);
        tryAgain.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));

        tryAgain.setOnClickListener(v -> {
            dialog.dismiss();
            if (!checkConnectivity()) {
                noInternetDialog();
            }
        });
        dialog.show();

    }

    /**
     * A null active network counts as offline, and connecting counts as online. The result is
     * cached in isConnected and also returned.
     */
    public Boolean checkConnectivity() {

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        return isConnected;
    }
}

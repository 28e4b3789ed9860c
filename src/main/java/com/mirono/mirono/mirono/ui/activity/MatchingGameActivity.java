/*
 * Runs the matching game screen. It reads the word list, sub-category and optional game type from
 * the launching intent, makes the activity full screen, and attaches a MatchingGameFragment built
 * from those values. The repeat, next and previous callbacks each clear the fragment's game and
 * close the screen, while scoring is passed to the base class. A connectivity check backs a dialog
 * that reappears until a network is active.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.enumeration.MatchingGameSubCategory;
import com.mirono.mirono.mirono.enumeration.MatchingGameType;
import com.mirono.mirono.mirono.model.GameScore;
import com.mirono.mirono.mirono.ui.fragment.MatchingGameFragment;
import com.mirono.mirono.R;
import com.mirono.mirono.game.ui.activity.GameActivity;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.game.util.FragmentManagerHelper;

public class MatchingGameActivity extends GameActivity {

    public static final String MATCHING_TYPE_KEY = "matching_type_key";
    public static final String MATCHING_SUB_CATEGORY_key = "matching_sub_category_key";

    MatchingGameFragment matchingGameFragment;

    public static final String TAG = "matching_game_activity";

    MatchingGameSubCategory mMatchingGameSubCategory;
    MatchingGameType mMatchingGameType;

    private boolean isConnected = false;
    private int ptwoInternet = 0;
    private SharedPreferences mPrefs;

    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.MATCHING;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // wordsList must be filled before getMatchingGameFragment runs below, because the fragment
        // is created with it.
        wordsList = getIntent().getParcelableArrayListExtra("word_list_key");
        mMatchingGameSubCategory = (MatchingGameSubCategory) getIntent().getSerializableExtra(MATCHING_SUB_CATEGORY_key);

        // The type extra is optional; when it is absent, mMatchingGameType stays null and null is
        // handed to the fragment.
        if (getIntent().getSerializableExtra(MATCHING_TYPE_KEY) != null) {
            mMatchingGameType = (MatchingGameType) getIntent().getSerializableExtra(MATCHING_TYPE_KEY);
        }

        // The full-screen container is set up before the fragment is attached to that same
        // container id.
        createFullScreenRelative(R.id.matching_game_activity);

        getMatchingGameFragment();
    }

    public MatchingGameFragment getMatchingGameFragment() {
        // The fragment is cached here, so only the first call goes through FragmentManagerHelper
        // and later calls return the same instance.
        if (matchingGameFragment == null) {

            matchingGameFragment
                    = (MatchingGameFragment) FragmentManagerHelper.findOrAddFragment(this,
                    R.id.matching_game_activity, MatchingGameFragment.class, "matching_game_fragment", wordsList, mMatchingGameSubCategory, mMatchingGameType);
        }
        return matchingGameFragment;
    }

    @Override
    public void onRepeatClick(String wordSound) {
        // All three navigation callbacks ignore wordSound and do the same thing: reset the
        // fragment's game, then close the activity. They rely on onCreate having already set
        // matchingGameFragment.
        matchingGameFragment.clearGame();
        finish();
    }

    @Override
    public void onNextClick(String wordSound) {
        matchingGameFragment.clearGame();
        finish();
    }

    @Override
    public void onPreviousClick(String wordSound) {
        matchingGameFragment.clearGame();
        finish();
    }

    @Override
    public GameScore onSolved(String wordSound, int score) {
        return super.onSolved(wordSound, score);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preference is read again on every resume, so changes saved elsewhere are picked up.
        // It falls back to 0 when the key is missing.
        mPrefs = getSharedPreferences("internet_ad", MODE_PRIVATE);
        ptwoInternet = mPrefs.getInt("p_two_internet", 0);
    }


    public void noInternetDialog() {
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);

        final Window window = dialog.getWindow();

        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);

        TextView textView = (TextView) dialog.findViewById(R.id.check_connection_tv);
        textView.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));

        // With cancelling off, the back key and outside taps cannot close the dialog, so only the
        // try-again button dismisses it.
        dialog.setCancelable(false);

        TextView dialogButton = (TextView) dialog.findViewById(R.id.try_again);
        dialogButton.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));

        // Each click closes the current dialog and checks the network again. While there is still
        // no connection, a new dialog is shown, so the user stays blocked until a network is
        // found.
        dialogButton.setOnClickListener(view -> {
            dialog.dismiss();

            if (!checkConnectivity()) {
                noInternetDialog();
            }
        });
        dialog.show();
    }

    public Boolean checkConnectivity() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network counts as offline. A network that is still connecting counts as
        // connected. The result is also kept in isConnected.
        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        return isConnected;
    }
}

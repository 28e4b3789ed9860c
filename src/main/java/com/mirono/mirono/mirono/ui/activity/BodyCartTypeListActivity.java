/*
 * Lets the user choose a matching-game type for the body category, then starts BodyCardsActivity
 * with the body word list and that type and finishes itself. The word list is loaded in onCreate
 * before the type fragment is created, because the fragment receives it. A selection passes
 * through a network gate when the "p_two_internet" preference read at the last resume is 1.
 * Completion of a rewarded ad starts the game with the last chosen type.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirono.mirono.R;
import com.mirono.mirono.game.ui.activity.BaseGameActivity;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.enumeration.MatchingGameType;
import com.mirono.mirono.mirono.ui.fragment.BodyCardsTypeFragment;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GamePackageManager;

public class BodyCartTypeListActivity extends BaseGameActivity implements BodyCardsTypeFragment.OnSelectMatchingGameTypeFragmentListener {

    BodyCardsTypeFragment bodyCardsTypeFragment;
    public static final String MATCHING_TYPE_KEY = "matching_type_key";
    /**
     * Set only in the selection callback and read by startGame; it is null if the ad path runs
     * before any selection.
     */
    MatchingGameType mMatchingGameType;
    boolean playGameWithAd = false;


    private SharedPreferences mPrefs;
    private boolean isConnected = false;
    private int ptwoInternet = 0;

    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.BODY;
    }

    @Override
    protected void onRewardedAdCompleted() {
        super.onRewardedAdCompleted();
        // Starts the game with mMatchingGameType, then resets the free-play state through
        // GamePackageManager.
        startGame();
        GamePackageManager.resetFreePlay(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null && getIntent().getExtras() != null) {
            playGameWithAd = getIntent().getExtras().getBoolean("advertisement_key");
        }

        // Must precede getBodyCardsTypeFragment, since newInstance is given wordsList.
        updateWordsListBySelectedCategory(GameCategories.BODY, "_id");
        createFullScreenRelative(R.id.matching_game_list_activity);
        bodyCardsTypeFragment = getBodyCardsTypeFragment();

    }

    /**
     * Only the fragment instance is cached; the replace transaction and back-stack push named
     * "body_carts_type_fragment" run again on every call.
     */
    public BodyCardsTypeFragment getBodyCardsTypeFragment() {
        if (bodyCardsTypeFragment == null) {
            bodyCardsTypeFragment = BodyCardsTypeFragment.newInstance(1, wordsList);
        }
        FragmentManagerHelper.replaceFragmentAndAddToBackStack(
                this,
                R.id.matching_game_list_activity,
                bodyCardsTypeFragment,
                "body_carts_type_fragment",
                "body_carts_type_fragment",
                4097 // fragment open transition
        );

        return bodyCardsTypeFragment;
    }

    @Override
    public void onHomeButtonClick(String fragmentTag) {
        // Only the tag "matching_game_type_fragment" pops through onDefaultBackPressed before
        // finishing; any other tag just finishes.
        if (fragmentTag.equals("matching_game_type_fragment")) {
            onDefaultBackPressed();
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onSelectMatchingGameTypeFragmentListener(View view, MatchingGameType matchingGameType) {

        DataBaseTools.PackageTools.getPackageById(this, 18L);

        mMatchingGameType = matchingGameType;

        // Uses the flag cached at the last onResume; when offline, only the dialog is shown and no
        // game starts, because the dialog's retry re-checks the network but does not start the
        // game, so the user must select again.
        if (ptwoInternet == 1) {

            if (!checkConnectivity()) {
                noInternetDialog();
            } else {
                startGame();
            }
        } else {
            startGame();
        }
    }

    /**
     * Finishes after starting, so back from BodyCardsActivity does not come back to this chooser.
     */
    void startGame() {
        Intent intent = new Intent(this, BodyCardsActivity.class);
        intent.putExtra("word_list_key", wordsList);
        intent.putExtra(MATCHING_TYPE_KEY, mMatchingGameType);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on each resume, which also refreshes the flag that
        // onSelectMatchingGameTypeFragmentListener checks.
        mPrefs = getSharedPreferences("internet_ad", MODE_PRIVATE);
        ptwoInternet = mPrefs.getInt("p_two_internet", 0);

        if (ptwoInternet == 1) {
            if (!checkConnectivity()) {
                noInternetDialog();

            }
        }
    }

    /**
     * The dialog is not cancelable; each retry dismisses it and, while still offline, shows a new
     * one.
     */
    public void noInternetDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);

        TextView check_connection_tv = (TextView) dialog.findViewById(R.id.check_connection_tv);
        Typeface face = FontManager.getTypeface(this, "font/iransans.ttf");
        check_connection_tv.setTypeface(face);
        dialog.setCancelable(false);
        final TextView try_again = (TextView) dialog.findViewById(R.id.try_again);
        face = FontManager.getTypeface(this, "font/iransans.ttf");
        try_again.setTypeface(face);

        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();


                if (!checkConnectivity()) {
                    noInternetDialog();
                }
            }
        });
        dialog.show();
    }

    /**
     * Connecting counts as connected and a null active network as offline; the result is also
     * cached in isConnected.
     */
    public boolean checkConnectivity() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context
                .CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            isConnected = true;
        } else {
            isConnected = false;

        }
        return isConnected;
    }
}

/*
 * Hosts the body matching-cards game: it reads the MatchingGameType from the intent and builds the
 * fragment with the inherited wordsList and that type. Repeat and previous both clear the fragment
 * and finish, returning to whatever screen lies beneath. Next clears the fragment, opens
 * BodyListActivity and then finishes. On resume, a value of 1 under "p_two_internet" in the
 * "internet_ad" preferences enables a network check that shows a blocking dialog while offline.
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
import com.mirono.mirono.game.ui.activity.GameActivity;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.enumeration.MatchingGameType;
import com.mirono.mirono.mirono.model.GameScore;
import com.mirono.mirono.mirono.ui.fragment.BodyCardsFragment;

public class BodyCardsActivity extends GameActivity {

    /**
     * Same key string that BodyCartTypeListActivity uses to put the chosen type into the intent.
     */
    public static final String MATCHING_TYPE_KEY = "matching_type_key";

    BodyCardsFragment bodyCardsFragment;

    MatchingGameType mMatchingGameType;

    private SharedPreferences mPrefs;
    private boolean isConnected = false;
    private int ptwoInternet = 0;


    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.BODY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createFullScreenRelative(R.id.body_carts_activity_container);
        // Must be read before the fragment is created, because the type is passed to it;
        // getSerializableExtra yields null when the extra is absent.
        mMatchingGameType = (MatchingGameType) getIntent().getSerializableExtra(MATCHING_TYPE_KEY);
        // Called for its side effect of filling bodyCardsFragment; the return value is not needed
        // here.
        getBodyCardsFragment();
    }

    /**
     * Creates the fragment lazily and caches it, so the words and type passed on first creation
     * are the ones it keeps.
     */
    public BodyCardsFragment getBodyCardsFragment() {
        if (bodyCardsFragment == null) {
            bodyCardsFragment = (BodyCardsFragment) FragmentManagerHelper.findOrAddFragment(
                    this,
                    R.id.body_carts_activity_container,
                    BodyCardsFragment.class,
                    "body_cards_fragment",
                    wordsList,
                    mMatchingGameType
            );
        }
        return bodyCardsFragment;
    }

    @Override
    public void onHomeClick(String fragmentTag) {
        super.onHomeClick(fragmentTag);
    }

    @Override
    public void onRepeatClick(String fragmentTag) {
        // Clearing happens before finish so the fragment releases its game state while the
        // activity is still alive.
        bodyCardsFragment.clear();
        finish();
    }

    @Override
    public void onNextClick(String fragmentTag) {

        bodyCardsFragment.clear();

        // The new activity is started before finish, so this screen leaves the back stack and back
        // does not return to the finished game.
        startActivity(new Intent(this, BodyListActivity.class));
        finish();

    }

    @Override
    public void onPreviousClick(String fragmentTag) {
        bodyCardsFragment.clear();
        finish();
    }

    @Override
    public GameScore onSolved(String fragmentTag, int starCount) {
        // No index is kept in this game, so scoring is left entirely to the base class.
        return super.onSolved(fragmentTag, starCount);
    }

    @Override
    protected void onResume() {
        super.onResume();

        mPrefs = getSharedPreferences("internet_ad", MODE_PRIVATE);
        // Refreshed on every resume; only 1 turns on the check.
        ptwoInternet = mPrefs.getInt("p_two_internet", 0);

        if (ptwoInternet == 1) {
            if (!checkConnectivity()) {
                noInternetDialog();
            }
        }
    }

    /**
     * The dialog is not cancelable; "try again" dismisses it and re-checks, and while offline a
     * new dialog is built each time.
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
     * Connecting counts as connected and a null active network as offline; the result is cached in
     * isConnected.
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

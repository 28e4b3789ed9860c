/*
 * Hosts the body-category game list and launches the game the user picks from it. Selecting a game
 * in the fragment reloads the inherited wordsList for the BODY category and starts one of three
 * game activities. The selection is kept in mBodyGames so that a completed rewarded ad can start
 * the same game again. onResume reads an internet-check flag from shared preferences. When that
 * flag is 1, selection is blocked behind a connectivity check and a retry dialog.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirono.mirono.mirono.enumeration.BodyGames;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.ui.fragment.BodyListFragment;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GamePackageManager;
import com.mirono.mirono.R;
import com.mirono.mirono.game.ui.activity.BaseGameActivity;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.game.util.FragmentManagerHelper;

public class BodyListActivity extends BaseGameActivity implements BodyListFragment.OnSelectBodyGamesListener {


    BodyListFragment bodyListFragment;




    /**
     * Set in onSelectBodyGame before any game starts, so onRewardedAdCompleted can relaunch the
     * same game once the ad finishes.
     */
    BodyGames mBodyGames;
    boolean packageIsLocked;
    /**
     * Copied from the launching intent's "advertisement_key" extra and forwarded unchanged to the
     * alphabet and cart games. It stays false when the intent has no extras.
     */
    boolean playGameWithAd = false;

    //----------------------------------------------------------------------------------------------


    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.BODY;
    }


    @Override
    protected void onRewardedAdCompleted() {
        super.onRewardedAdCompleted();
        // The free-play counter is reset only for the alphabet and cart games, and only after the
        // launch call. Finishing an ad for the learning game resets nothing.
        switch (mBodyGames) {
            case BODY_ALPHABET:
                startBodyAlphabetGame();
                GamePackageManager.resetFreePlay(this);
                break;
            case BODY_CART:
                startBodyCartGame();
                GamePackageManager.resetFreePlay(this);
                break;
            case BODY_LEARNING:
                startBodyLearningGame();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // getBoolean yields false when the extras lack this key.
            playGameWithAd = getIntent().getExtras().getBoolean("advertisement_key");
        }


        // The container must exist first, because the list fragment is found or added under this
        // same container id.
        createFullScreenRelative(R.id.body_list_activity_container);
        bodyListFragment = getBodyListFragment();
    }


    //----------------------------------------------------------------------------------------------


    public BodyListFragment getBodyListFragment() {
        if (bodyListFragment == null) {
            // An existing fragment is reused by its "body_list_fragment" tag; otherwise a new one
            // is added. The result is cached in the field, so later calls return the same
            // instance.
            bodyListFragment = (BodyListFragment) FragmentManagerHelper.findOrAddFragment(this,
                    R.id.body_list_activity_container, BodyListFragment.class, "body_list_fragment",1, wordsList);



        }

        return bodyListFragment;
    }


    //----------------------------------------------------------------------------------------------

    /**
     * this method gets called each time user selects a game from main screen
     * @param view clicked view
     * @param bodyGames game type to determine which game should start
     */

    @Override
    public void onSelectBodyGame(View view, BodyGames bodyGames) {



        // pTwoInternet is loaded in onResume. Only the value 1 requires a live connection; when
        // offline, the retry dialog is shown and no game starts.
        if (pTwoInternet == 1) {
            if (!checkConnectivity()) {
                noInternetDialog();
            }else {
                // Reloads wordsList for the BODY category, passing "_id". The next lines read
                // element 0, so the list must hold at least one word.
                updateWordsListBySelectedCategory(GameCategories.BODY,"_id");
                packageIsLocked = wordsList.get(0).isLocked();
                DataBaseTools.PackageTools.getPackageById(this,
                        wordsList.get(0).getPkgId());
                // Stored before the launch so a later rewarded-ad callback knows which game to
                // restart.
                mBodyGames = bodyGames;
                switch (bodyGames) {
                    case BODY_ALPHABET:
                        startBodyAlphabetGame();
                        break;
                    case BODY_CART:
                        startBodyCartGame();
                        break;
                    case BODY_LEARNING:
                        startBodyLearningGame();
                        break;
                }
            }
        } else {

            // Same steps as the connected branch, run without any connectivity check.
            updateWordsListBySelectedCategory(GameCategories.BODY,"_id");
            packageIsLocked = wordsList.get(0).isLocked();
            DataBaseTools.PackageTools.getPackageById(this,
                    wordsList.get(0).getPkgId());
            mBodyGames = bodyGames;
            switch (bodyGames) {
                case BODY_ALPHABET:
                    startBodyAlphabetGame();
                    break;
                case BODY_CART:
                    startBodyCartGame();
                    break;
                case BODY_LEARNING:
                    startBodyLearningGame();
                    break;
            }
        }
    }

    //----------------------------------------------------------------------------------------------

    /*
     * starts the body alphabet game when the first word of the list is unlocked
     * and hands the word list to the next activity*/
    void startBodyAlphabetGame() {


        // Lock state is read again from the database by the first word's id, not from the cached
        // isLocked flag. If the word is locked, nothing starts and the user stays on this screen.
        if (!DataBaseTools.WordTools.getWordLocked(this, String.valueOf(wordsList.get(0).getId()))){
            Intent intent = new Intent(this, BodyAlphabetActivity.class);
            // Passes the same word index of 1 that the cart game receives.
            intent.putExtra("selected_word_index_key", 1);
            intent.putExtra("word_list_key", wordsList);
            intent.putExtra("advertisement_key", playGameWithAd);
            startActivity(intent);

        }

    }


    void startBodyCartGame() {
        Intent intent = new Intent(this, BodyCartTypeListActivity.class);
        intent.putExtra("selected_word_index_key", 1);
        intent.putExtra("word_list_key", wordsList);
        intent.putExtra("advertisement_key", playGameWithAd);
        startActivity(intent);
        // Only the cart game finishes this activity, so pressing back from it skips this list. The
        // alphabet and learning games leave this activity on the back stack.
        finish();
    }

    void startBodyLearningGame() {
        Intent myIntent = new Intent(this, BodyLearningActivity.class);
        // Unlike the other two games, the learning game receives no word list or ad flag.
        startActivity(myIntent);
    }

    //----------------------------------------------------------------------------------------------
    private SharedPreferences mPrefs;
    ////////////Internet connectivity////////////
    private boolean isConnected = false;
    ////////////Internet connectivity////////////

    private int pTwoInternet=0;

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a flag changed elsewhere takes effect when the user returns
        // here.
        mPrefs = getSharedPreferences("internet_ad", MODE_PRIVATE);
        pTwoInternet = mPrefs.getInt("p_two_internet", 0);

        if(pTwoInternet == 1) {
            if (!checkConnectivity()) {
                noInternetDialog();
            }
        }

    }

    public void noInternetDialog(){
        /////////////////////////create a dialog///////////////////////////////////
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);


        TextView checkConnection = (TextView) dialog.findViewById(R.id.check_connection_tv);
        checkConnection.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
        // A non-cancelable dialog can only be closed with the try-again button.
        dialog.setCancelable(false);
        TextView tryAgain = (TextView) dialog.findViewById(R.id.try_again);
        tryAgain.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is dismissed and connectivity is checked again. If still offline, a
                // fresh dialog opens, so the user loops here until connected. Reconnecting starts
                // no game; the user must select one again.
                dialog.dismiss();
                if(!checkConnectivity()){
                    noInternetDialog();
                }
            }
        });
        dialog.show();
    }
    public boolean checkConnectivity() {

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network counts as offline, while a connection that is still being set up
        // counts as connected. The result is also kept in isConnected.
        isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        return isConnected;

    }

    //----------------------------------------------------------------------------------------------
}

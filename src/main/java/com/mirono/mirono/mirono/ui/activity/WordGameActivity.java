/*
 * Runs the word game for the alphabet category. It shows one word at a time in a single
 * WordFragment and moves through the inherited wordsList by the inherited index as the player
 * repeats, advances or goes back. Advancing first updates the following word's lock level in the
 * database. Leaving the list at its end returns to AlphabetActivity and finishes this activity. On
 * every resume it applies immersive full screen and, when a stored preference flag equals 1, shows
 * a non-cancelable dialog until a network connection is found.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mirono.mirono.R;
import com.mirono.mirono.game.ui.activity.GameActivity;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.model.GameScore;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.ui.fragment.WordFragment;
import com.mirono.mirono.mirono.util.DataBaseTools;

public class WordGameActivity extends GameActivity {
    /**
     * Set from the "advertisement_key" intent extra in onCreate; stays false when the activity is
     * started without extras.
     */
    boolean playGameWithAd = false;
    WordFragment wordFragment;
    private SharedPreferences mPrefs;
    private boolean isConnected = false;
    private int pOneInternet = 0;


    public WordGameActivity() {
    }

    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.ALPHABET;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the intent and its extras are checked, so a launch without extras keeps the default
        // instead of throwing.
        if(this.getIntent()!=null && this.getIntent().getExtras()!=null)
            playGameWithAd = this.getIntent().getExtras().getBoolean("advertisement_key");
        createFullScreenRelative(R.id.word_activity_container);
        // The fragment must exist before buildGame; getWordFragment creates it on first use and
        // returns the same field afterwards.
        wordFragment = getWordFragment();

        wordFragment.buildGame(getCurrentSelectedWord());
    }

    public WordFragment getWordFragment() {
        if (wordFragment == null) {
            // Runs findOrAddFragment only while the field is null; wordsList.get(index) is
            // evaluated on that call, so the list must already be loaded and the index must be in
            // range.
            wordFragment = (WordFragment) FragmentManagerHelper.findOrAddFragment(this, R.id.word_activity_container, WordFragment.class, "word_fragment", wordsList.get(index));
        }
        return wordFragment;
    }

    @Override
    protected void increaseWordListIndex() {
        if (wordsList == null) {
            return;
        }
        // Wraps forward: with five words, index 4 becomes 5 and is reset to 0. A null list leaves
        // the index unchanged.
        index++;
        if (index >= wordsList.size()) {
            index = 0;
        }
    }

    @Override
    protected void decreaseWordListIndex() {
        if (wordsList == null) {
            return;
        }
        // Wraps backward: with five words, index 0 becomes -1 and is set to 4.
        index--;
        if (index < 0) {
            index = wordsList.size() - 1;
        }

    }

    @Override
    public void onRepeatClick(String word) {

        // Clearing before rebuilding restarts the fragment on the same word.
        wordFragment.clearGame();
        wordFragment.buildGame(getCurrentSelectedWord());

    }

    @Override
    public void onNextClick(String word) {
        getCurrentSelectedWord();


        // Moves on only when a word follows the current one. With three words and index 2, the
        // check 3 > 3 fails and the player is sent to AlphabetActivity, so this path never reaches
        // the wrap-around in increaseWordListIndex.
        if (wordsList.size() > getCurrentIndex() + 1) {

            Word next = wordsList.get(getCurrentIndex() + 1);

            // The next word's id is passed as a string to updateLockLevel before the index moves,
            // so the database is updated before that word is built.
            DataBaseTools.WordTools.updateLockLevel(getApplicationContext(), String.valueOf(next.getId()));

            increaseWordListIndex();
            Word selected=getCurrentSelectedWord();
            wordFragment.clearGame();
            wordFragment.buildGame(selected);
        }
        else
        {
            Intent gameIntent = new Intent(WordGameActivity.this, AlphabetActivity.class);
            startActivity(gameIntent);
            this.finish();
        }



    }

    @Override
    public void onPreviousClick(String word) {

        // With index 0, decreaseWordListIndex wraps to the last word, which is then built in place
        // of the current one.
        if (getCurrentIndex() >= 0 ) {
            getCurrentSelectedWord();
            decreaseWordListIndex();
            Word selected2=getCurrentSelectedWord();
            wordFragment.clearGame();
            wordFragment.buildGame(selected2);

        }
        else
        {
            Intent gameIntent = new Intent(WordGameActivity.this, AlphabetActivity.class);
            startActivity(gameIntent);
            this.finish();
        }

    }

    @Override
    public GameScore onSolved(String solution, int usedHintsCount) {
        return super.onSolved(solution, usedHintsCount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reread on every resume, so a change to "p_one_internet" takes effect the
        // next time the activity comes to the front.
        mPrefs = getSharedPreferences("internet_ad", MODE_PRIVATE);
        pOneInternet = mPrefs.getInt("p_one_internet", 0);
        View decorView = getWindow().getDecorView();
        // Immersive full screen: hide the status bar and the navigation bar.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
        // Only a stored value of 1 turns on the connectivity check; any other value, including the
        // default 0, skips it.
        if (pOneInternet == 1) {
            if (!checkConnectivity()) {
                noInternetDialog();
            }
        }
    }

    public void noInternetDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
        TextView txtMsg = (TextView) dialog.findViewById(R.id.check_connection_tv);
        txtMsg.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
        // Not cancelable, so back and outside touches leave it open and only the try-again button
        // closes it.
        dialog.setCancelable(false);
        TextView tryAgainButton = (TextView) dialog.findViewById(R.id.try_again);
        tryAgainButton.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismisses first and opens a fresh dialog while still offline, so a dialog keeps
                // returning until a connection is found.
                dialog.dismiss();
                if (!checkConnectivity()) {
                    noInternetDialog();
                }
            }
        });
        dialog.show();
    }

    public Boolean checkConnectivity() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // A network that is still connecting counts as connected, and no active network gives
        // false. The result is also kept in isConnected.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            isConnected = true;
        } else {
            isConnected = false;
        }
        return isConnected;
    }
}

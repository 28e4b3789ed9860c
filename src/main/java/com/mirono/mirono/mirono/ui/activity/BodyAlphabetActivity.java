/*
 * Plays the body-alphabet game one word at a time, with the fragment rebuilt in place for the word
 * at the inherited index. The index is restored from SharedPreferencesTools on create and saved
 * after every move, so the game reopens at the same word. Next, previous and rewarded-ad
 * completion all follow the same order: move the index with wrap-around, clear the fragment,
 * rebuild it for getCurrentSelectedWord(), and restart the looping music. Next also updates the
 * lock level of the following word. On resume the same preference-driven connectivity dialog as
 * the list screens is shown.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.app.Dialog;
import android.content.Context;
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
import com.mirono.mirono.game.enumeration.MediaSource;
import com.mirono.mirono.game.ui.activity.GameActivity;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.game.util.audio.MediaPlayerHelper;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.model.GameScore;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.ui.fragment.BodyAlphabetFragment;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GamePackageManager;
import com.mirono.mirono.mirono.util.SharedPreferencesTools;

public class BodyAlphabetActivity extends GameActivity {

    /**
     * Joined with NAME_OF_BACKGROUND_SOUND to form the asset path
     * "game/word_game/sounds/bg_music1.mp3".
     */
    static final String ADDRESS_OF_WORD_GLOBAL_SOUNDS = "game/word_game/sounds/";
    static final String NAME_OF_BACKGROUND_SOUND = "bg_music1.mp3";

    BodyAlphabetFragment bodyAlphabetFragment;

    boolean playGameWithAd = false;
    private SharedPreferences mPrefs;
    private boolean isConnected = false;
    private int pTwoInternet = 0;

    /**
     * Picks the direction taken after a rewarded ad: true steps forward and false, the initial
     * value, steps back.
     */
    boolean shouldIncreaseIndex = false;

    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.BODY;
    }

    @Override
    protected void onRewardedAdCompleted() {
        super.onRewardedAdCompleted();

        // Both branches rebuild the fragment only after the index has moved, so the new word is
        // the one shown.
        if (shouldIncreaseIndex) {
            increaseWordListIndex();
            bodyAlphabetFragment.clearGame();
            bodyAlphabetFragment.buildGame(getCurrentSelectedWord(), index);
        } else {
            decreaseWordListIndex();
            bodyAlphabetFragment.clearGame();
            bodyAlphabetFragment.buildGame(getCurrentSelectedWord(), index);
        }
        playBackgroundSound();
        GamePackageManager.resetFreePlay(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null && getIntent().getExtras() != null) {
            playGameWithAd = getIntent().getExtras().getBoolean("advertisement_key");
        }
        // Must come before the fragment lookup, which reads wordsList.get(index); the stored value
        // has to lie within the list's range.
        index = SharedPreferencesTools.getBodyGameIndex(this);

        createFullScreenRelative(R.id.body_alphabet_activity_container);
        bodyAlphabetFragment = getBodyAlphabetFragment();
    }

    /**
     * Creates the fragment lazily with the current word and index; later word changes go through
     * clearGame/buildGame on this same instance.
     */
    public BodyAlphabetFragment getBodyAlphabetFragment() {
        if (bodyAlphabetFragment == null) {
            bodyAlphabetFragment = (BodyAlphabetFragment) FragmentManagerHelper.findOrAddFragment(
                    this,
                    R.id.body_alphabet_activity_container,
                    BodyAlphabetFragment.class,
                    "body_alphabet_fragment",
                    wordsList.get(index),
                    index
            );
        }
        return bodyAlphabetFragment;
    }


    /**
     * A null list leaves the index untouched; otherwise it wraps, so with 5 words index 4 becomes
     * 5, which is not below 5, and resets to 0. The new value is saved each time.
     */
    @Override
    protected void increaseWordListIndex() {
        if (wordsList == null) {
            return;
        }
        if (++index >= (wordsList.size())) {
            index = 0;
        }
        SharedPreferencesTools.saveBodyGameIndex(this, index);

    }

    /**
     * decrease word list index.
     */
    @Override
    protected void decreaseWordListIndex() {
        // Wraps the other way: index 0 becomes -1 and is set to size - 1, for example 4 with 5
        // words, then saved.
        if (wordsList == null) {
            return;
        }
        if (--index < 0) {
            index = wordsList.size() - 1;
        }
        SharedPreferencesTools.saveBodyGameIndex(this, index);

    }

    @Override
    public void onRepeatClick(String fragmentTag) {
        // Rebuilds the current word without moving the index or restarting music.
        bodyAlphabetFragment.clearGame();
        bodyAlphabetFragment.buildGame(getCurrentSelectedWord(), index);
    }

    @Override
    public void onNextClick(String fragmentTag) {

        // Updates the lock level of the word after the current one before advancing; for example,
        // with 5 words at position 2, the word at position 3 is updated, while at the last
        // position nothing is updated and the index wraps to 0.
        if (wordsList.size() > getCurrentIndex() + 1) {
            Word word = wordsList.get(getCurrentIndex() + 1);
            DataBaseTools.WordTools.updateLockLevel(getApplicationContext(), String.valueOf(word.getId()));
        }

        increaseWordListIndex();
        bodyAlphabetFragment.clearGame();
        bodyAlphabetFragment.buildGame(getCurrentSelectedWord(), index);
        playBackgroundSound();
    }

    @Override
    public void onPreviousClick(String fragmentTag) {

        decreaseWordListIndex();
        bodyAlphabetFragment.clearGame();
        bodyAlphabetFragment.buildGame(getCurrentSelectedWord(), index);
        playBackgroundSound();
    }

    @Override
    public GameScore onSolved(String fragmentTag, int starCount) {
        // Saves the position before scoring is delegated, so a solved word is where the game
        // resumes.
        SharedPreferencesTools.saveBodyGameIndex(this, index);
        return super.onSolved(fragmentTag, starCount);
    }

    /**
     * play background Sound with loop option.
     */
    public void playBackgroundSound() {
        // Does nothing when MediaPlayerHelper reports silent mode; otherwise loops the asset under
        // the tag "game_activity".
        if (MediaPlayerHelper.isSilent(this)) {
            return;
        }
        playLoopedSound(MediaSource.ASSETS, ADDRESS_OF_WORD_GLOBAL_SOUNDS + NAME_OF_BACKGROUND_SOUND, null, "game_activity");
    }


    @Override
    protected void onResume() {
        super.onResume();


        // Re-read on each resume so a changed preference takes effect without restarting the
        // activity.
        mPrefs = getSharedPreferences("internet_ad", MODE_PRIVATE);
        pTwoInternet = mPrefs.getInt("p_two_internet", 0);

        if (pTwoInternet == 1) {
            if (!checkConnectivity()) {
                noInternetDialog();
            }
        }
    }


    /**
     * Not cancelable; each "try again" tap dismisses the dialog and, if still offline, builds a
     * new one, so a dialog stays up until a network is active.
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
     * Connecting counts as connected, and a null active network counts as offline; the result is
     * cached in isConnected.
     */
    public boolean checkConnectivity() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context
                .CONNECTIVITY_SERVICE);

        NetworkInfo netInfo =  cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
           isConnected = true;
        } else {
            isConnected= false;

        }
        return isConnected;
    }

}

/*
 * Runs one number drawing taken from a list passed in the intent, and steps forward or back
 * through that list with wrap-around. onCreate reads the ad flag, the full word list and the start
 * index, then gives the chosen word to a DrawingFragment with the kind "number". Next and previous
 * clicks move the shared position and word fields, then reload the fragment through setDrawItem. A
 * finished rewarded ad moves in the direction held by shouldStartGameForNextWord. As on the list
 * screens, the "p_two_internet" preference can block the screen with a dialog while offline.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.mirono.R;
import com.mirono.mirono.game.ui.activity.GameActivity;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.model.GameScore;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.ui.fragment.DrawingFragment;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GamePackageManager;

import java.util.ArrayList;

public class DrawingNumberActivity extends GameActivity {
    public static final String TAG = "numbers_song_activity";
    DrawingFragment drawingFragment;
    Word word;
    /**
     * Index of word within wordsList; always kept in range 0 to size-1 by the wrap logic.
     */
    int position;
    boolean playGameWithAd = false;
    /**
     * Chooses the direction after a rewarded ad: true moves forward, false (the start value) moves
     * back.
     */
    boolean shouldStartGameForNextWord = false;
    private SharedPreferences mPrefs;
    private boolean isConnected = false;
    private int ptwoInternet = 0;

    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.DRAWING;
    }

    /**
     * Resets free play before moving, then loads the neighbouring word in the chosen direction.
     */
    @Override
    protected void onRewardedAdCompleted() {
        super.onRewardedAdCompleted();
        GamePackageManager.resetFreePlay(this);
        if (shouldStartGameForNextWord) {
            startGameForNextWord();
        } else {
            startGameForPreviousWord();
        }
    }

    /**
     * Both extras must be present: a missing "selected_word_index_key" makes the Integer unboxing
     * throw, and a missing list makes wordsList.get fail.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras() != null) {
            playGameWithAd = getIntent().getExtras().getBoolean("advertisement_key");
        }
        createFullScreenRelative(R.id.drawing_activity);
        wordsList = (ArrayList<Word>) getIntent().getSerializableExtra("word_list_key");
        position = (Integer) getIntent().getSerializableExtra("selected_word_index_key");
        word = wordsList.get(position);
        getDrawingFragment();
    }

    /**
     * Returns the cached fragment, or finds or adds one tagged "word_fragment", built with the
     * current word and "number"; getDrawingFragment must run before any click handler, because
     * those use drawingFragment directly.
     */
    public DrawingFragment getDrawingFragment() {
        if (drawingFragment == null) {
            drawingFragment = (DrawingFragment) FragmentManagerHelper.findOrAddFragment(this, R.id.drawing_activity, DrawingFragment.class, "word_fragment", word, "number");
        }
        return drawingFragment;
    }

    /**
     * Restarts the current drawing through the fragment; tag is ignored.
     */
    @Override
    public void onRepeatClick(String tag) {
        drawingFragment.restartGame();
    }

    /**
     * Wraps below zero to the last index; for example, with 5 words, position 0 becomes -1 and
     * then 4.
     */
    void goToPreviousWord() {
        --position;
        if (position < 0) {
            position = wordsList.size() - 1;
        }
        word = wordsList.get(position);
    }

    void startGameForPreviousWord() {
        goToPreviousWord();
        drawingFragment.setDrawItem(word, "number");
    }

    /**
     * Wraps past the end to zero; for example, with 5 words, position 4 becomes 5, which is not
     * less than 5, so it becomes 0.
     */
    void goToNextWord() {
        ++position;
        if (position >= wordsList.size()) {
            position = 0;
        }
        word = wordsList.get(position);
    }

    void startGameForNextWord() {
        goToNextWord();
        drawingFragment.setDrawItem(word, "number");
    }

    /**
     * Calls updateLockLevel for the following word only when it exists without wrapping. With 5
     * words at position 2, 5 > 3 holds and the word at 3 is updated. At position 4 nothing is
     * updated, and position wraps to 0. The local word shadows the field only inside the if block.
     */
    @Override
    public void onNextClick(String tag) {
        if (wordsList.size() > position + 1) {
            Word word = wordsList.get(position + 1);
            DataBaseTools.WordTools.updateLockLevel(getApplicationContext(),String.valueOf(word.getId()));
        }
        // setDrawItem runs inside startGameForNextWord and again on the next line, each time with
        // the field word that was just advanced.
        startGameForNextWord();
        drawingFragment.setDrawItem(word, "number");
    }

    /**
     * Moves back with wrap-around, then hands the current word to the fragment; no lock update
     * happens going backwards.
     */
    @Override
    public void onPreviousClick(String tag) {
        startGameForPreviousWord();
        drawingFragment.setDrawItem(word, "number");
    }

    @Override
    public void onGiftButtonClick(String tag) {
        super.onGiftButtonClick(tag);
    }

    @Override
    public GameScore onSolved(String tag, int starCount) {
        return super.onSolved(tag, starCount);
    }

    /**
     * The preference is re-read on each resume. With the value 1 and no network, the blocking
     * dialog appears over the drawing.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mPrefs = getSharedPreferences("internet_ad", MODE_PRIVATE);
        ptwoInternet = mPrefs.getInt("p_two_internet", 0);

        if (ptwoInternet == 1) {
            if (!checkConnectivity()) {
                noInternetDialog();
            }
        }

    }

    /**
     * Non-cancelable, untitled dialog in the iransans font. Try again dismisses it and re-checks,
     * opening a new dialog while still offline.
     */
    public void noInternetDialog() {
        final Dialog dialog = new Dialog(DrawingNumberActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
        TextView content = dialog.findViewById(R.id.check_connection_tv);
        content.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));

        dialog.setCancelable(false);
        TextView tryAgain = dialog.findViewById(R.id.try_again);
        tryAgain.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));

        tryAgain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

                if (!checkConnectivity()) {
                    noInternetDialog();
                }
            }
        });
        dialog.show();
    }

    /**
     * No active network gives false, and connecting counts as connected. The result is stored in
     * isConnected as well as returned.
     */
    public Boolean checkConnectivity() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }
}

/*
 * Shows the animal-alphabet word list in a fragment and starts AnimalsAlphabetGameActivity when a
 * word is picked or a rewarded ad finishes, passing the whole list and the chosen position. A word
 * whose id is locked in the database is silently ignored. The inherited wordsList is loaded in
 * onCreate before the fragment is created, because the fragment receives it. On each resume, a
 * value of 1 under "p_two_internet" in the "internet_ad" preferences turns on a network check, and
 * a blocking dialog is shown while offline.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirono.mirono.R;
import com.mirono.mirono.game.ui.activity.BaseGameActivity;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.ui.fragment.AnimalsAlphabetListFragment;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GamePackageManager;

public class AnimalsAlphabetListActivity extends BaseGameActivity implements AnimalsAlphabetListFragment.OnSelectWordListener {

    AnimalsAlphabetListFragment animalsAlphabetListFragment;
    /**
     * Remembers the last picked position so that onRewardedAdCompleted can start the same word; it
     * stays 0 until the user picks one.
     */
    int currentSelectedWordPosition = 0;
    boolean playGameWithAd = false;

    private SharedPreferences mPrefs;
    private boolean isConnected = false;
    /**
     * Copy of the "p_two_internet" preference, refreshed on every resume; only the value 1 enables
     * the connectivity check, and any other value, including the default 0, skips it.
     */
    private int pTwoInternet = 0;

    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.ANIMALS_ALPHABET;
    }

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
    protected void onRewardedAdCompleted() {
        super.onRewardedAdCompleted();

        // Replays the stored selection after the ad, then resets the free-play state through
        // GamePackageManager.
        startGame(currentSelectedWordPosition);
        GamePackageManager.resetFreePlay(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both the intent and its extras are null-checked; getBoolean yields false when
        // "advertisement_key" is absent.
        if (getIntent() != null && getIntent().getExtras() != null) {
            playGameWithAd = getIntent().getExtras().getBoolean("advertisement_key");
        }

        createFullScreenRelative(R.id.animal_alphabet_list_activity_container);
        // Must run before the fragment lookup below, since the fragment is created with wordsList.
        updateWordsListBySelectedCategory(GameCategories.ANIMALS_ALPHABET, "_id");
        animalsAlphabetListFragment = getAnimalsAlphabetListFragment();
    }

    /**
     * Creates the fragment lazily and caches it in the field, so later calls skip
     * FragmentManagerHelper; the tag "animal_alphabet_fragment" identifies it in the container.
     */
    public AnimalsAlphabetListFragment getAnimalsAlphabetListFragment() {
        if (animalsAlphabetListFragment == null) {
            animalsAlphabetListFragment = (AnimalsAlphabetListFragment) FragmentManagerHelper.findOrAddFragment(
                    this,
                    R.id.animal_alphabet_list_activity_container,
                    AnimalsAlphabetListFragment.class,
                    "animal_alphabet_fragment",
                    wordsList
            );
        }
        return animalsAlphabetListFragment;
    }

    @Override
    public void onSelectWord(Word selectedWord, int currentSelectedWordPosition) {
        // Stored before starting so the rewarded-ad path can reuse the same position.
        this.currentSelectedWordPosition = currentSelectedWordPosition;

        startGame(currentSelectedWordPosition);
    }

    /**
     * Stops any playing sound first, then looks up the lock state by the word's id as a string
     * (for example, id 42 at position 3 is checked as "42"); a locked word starts nothing and
     * shows no message.
     */
    void startGame(int selectedWordPosition) {
        stopSound("");
        if (!DataBaseTools.WordTools.getWordLocked(this, String.valueOf(wordsList.get(selectedWordPosition).getId()))) {
            Intent intent = new Intent(this, AnimalsAlphabetGameActivity.class);
            intent.putExtra("selected_word_index_key", selectedWordPosition);
            intent.putExtra("word_list_key", wordsList);
            startActivity(intent);
        }
    }

    /**
     * The dialog is not cancelable, so only "try again" closes it; that tap dismisses it, disables
     * the button and re-checks, and if still offline it builds a fresh dialog, so one stays up
     * until a network is found.
     */
    public void noInternetDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);

        TextView check_connection_tv = dialog.findViewById(R.id.check_connection_tv);
        Typeface face = FontManager.getTypeface(this, "font/iransans.ttf");
        check_connection_tv.setTypeface(face);
        dialog.setCancelable(false);
        final TextView try_again = dialog.findViewById(R.id.try_again);
        face = FontManager.getTypeface(this, "font/iransans.ttf");
        try_again.setTypeface(face);

        try_again.setOnClickListener(view -> {
            dialog.dismiss();
            try_again.setClickable(false);
            if (!checkConnectivity()) {
                noInternetDialog();
            }
        });
        dialog.show();
    }

    /**
     * Treats "connecting" as connected and a null active network as offline; the result is also
     * cached in isConnected and returned boxed.
     */
    public Boolean checkConnectivity() {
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

/*
 * This activity runs the fruits category of the word game. It builds a FruitFragment from the
 * current word plus up to three other words of wordsList, shuffled, and rebuilds it when the
 * player asks for a repeat. Next and home both go to FruitListActivity and close this screen, and
 * next first unlocks the following word in the list. On each resume it applies immersive
 * full-screen flags. When the stored "p_one_internet" preference is 1, it also checks connectivity
 * and keeps showing a blocking dialog until a network is found.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.model.GameScore;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.ui.fragment.FruitFragment;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.R;
import com.mirono.mirono.game.ui.activity.GameActivity;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.game.util.FragmentManagerHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class FruitActivity extends GameActivity {
    /**
     * Number of wrong choices shown beside the current word; it is reduced to the number of other
     * words available.
     */
    public static final int NUMBER_OF_RANDOM_WRONG_WORD = 3;
    FruitFragment fruitFragment;
    private boolean isConnected = false;
    private int pOneInternet=0;
    private SharedPreferences mPrefs;

    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.FRUITS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createFullScreenRelative(R.id.fruit_activity_container);
        fruitFragment = getFruitFragment();
        // The fragment gets the current word together with the mixed option list, the current word
        // included.
        fruitFragment.build(getCurrentSelectedWord(), getRandomWordListExceptCurrent(NUMBER_OF_RANDOM_WRONG_WORD));

    }

    @Override
    public void onRepeatClick(String fruitTag) {
        fruitFragment.build(getCurrentSelectedWord(), getRandomWordListExceptCurrent(NUMBER_OF_RANDOM_WRONG_WORD));
    }

    @Override
    public void onNextClick(String fruitTag) {
        // The unlock only happens when a following word exists; on the last word it is skipped but
        // the activity still leaves.
        if (wordsList.size() > getCurrentIndex() + 1) {
            Word word = wordsList.get(getCurrentIndex() + 1);
            DataBaseTools.WordTools.updateLockLevel(getApplicationContext(),String.valueOf(word.getId()));
        }
        startActivity(new Intent(this, FruitListActivity.class));
        finish();
    }

    @Override
    public void onPreviousClick(String fruitTag) {
        finish();
    }

       @Override
    public GameScore onSolved(String drawnWord, int points) {
        return super.onSolved(drawnWord, points);
    }

    /**
     * The fragment is fetched through FragmentManagerHelper under the tag "fruit_fragment" only
     * while the field is null, then cached in the field.
     */
    public FruitFragment getFruitFragment() {
        if (fruitFragment == null) {
            fruitFragment = (FruitFragment) FragmentManagerHelper.findOrAddFragment(this, R.id.fruit_activity_container, FruitFragment.class,
                    "fruit_fragment", index, wordsList.get(index), getRandomWordListExceptCurrent(NUMBER_OF_RANDOM_WRONG_WORD), wordsList.size());
        }
        return fruitFragment;
    }

    @Override
    public void onHomeClick(String drawingTag) {
        startActivity(new Intent(this, FruitListActivity.class));
        finish();
    }

    /**
     * Collects every index except the field index, shuffles them, keeps the first numOfWords and
     * inserts the current word at a random position. Example: with five words and index 2, the
     * indices [0,1,3,4] are shuffled and three are kept, then the current word goes to position
     * nextInt(3), that is 0, 1 or 2 of the four. At least two words are needed, since nextInt(0)
     * throws IllegalArgumentException.
     */
    private ArrayList<Word> getRandomWordListExceptCurrent(int numOfWords) {
        Random generator = new Random();
        ArrayList<Integer> randomList = new ArrayList<>();
        for (int i = 0; i < wordsList.size(); i++) {
            if (i != index)
                randomList.add(i);
        }
        Collections.shuffle(randomList);

        if (numOfWords > randomList.size())
            numOfWords = randomList.size();
        ArrayList<Word> list = new ArrayList<>();
        for (int i = 0; i < numOfWords; i++) {
            Word word = wordsList.get(randomList.get(i));
            list.add(word);
        }
        // This local index hides the field index, which was used above to skip the current word.
        int index = generator.nextInt(numOfWords);
        list.add(index, getCurrentSelectedWord());
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preference is read again on every resume, so a change saved elsewhere takes effect
        // when the player returns here.
        mPrefs = getSharedPreferences("internet_ad", Context.MODE_PRIVATE);
        pOneInternet = mPrefs.getInt("p_one_internet",0);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_VISIBLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                ;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        // The connectivity check runs only when the flag equals 1; any other stored value,
        // including the default 0, skips it.
        if (pOneInternet==1) {
            if (!checkConnectivity()) {
                noInternetDialog();
            }
        }
    }

    public void noInternetDialog() {
        final Dialog dialog = new Dialog(FruitActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
        TextView checkConnection = (TextView) dialog.findViewById(R.id.check_connection_tv);
        checkConnection.setTypeface(FontManager.getTypeface(FruitActivity.this, "font/iransans.ttf"));
        // The dialog cannot be dismissed with back or an outside tap, so try again is the only way
        // out.
        dialog.setCancelable(false);
        final TextView tryAgain = (TextView) dialog.findViewById(R.id.try_again);
        tryAgain.setTypeface(FontManager.getTypeface(FruitActivity.this, "font/iransans.ttf"));
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each failed retry opens a fresh dialog through a recursive call, so the player
                // stays blocked until a network is active.
                dialog.dismiss();
                tryAgain.setClickable(false);
                if (!checkConnectivity()) {
                    noInternetDialog();
                }
            }
        });
        dialog.show();
    }

    public Boolean checkConnectivity() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when no network is active, which counts as
        // disconnected here just like a network that is neither connected nor connecting.
        if (!(activeNetwork != null && activeNetwork.isConnectedOrConnecting())) {
            isConnected = false;
        } else {
            isConnected = true;
        }
        return isConnected;
    }
}

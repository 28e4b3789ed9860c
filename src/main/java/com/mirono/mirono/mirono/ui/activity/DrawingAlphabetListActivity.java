/*
 * Shows the alphabet drawing list and opens the drawing screen for a chosen letter that is not
 * locked. onCreate reads the ad flag from the launching intent and asks the base class to update
 * the word list with DRAWING, the alphabet type value and "_id". It then attaches a list fragment
 * that is given the inherited wordsList. A tap in the fragment (onSelectWord) and a finished
 * rewarded ad (onRewardedAdCompleted) both go through startGame, which passes the index, the whole
 * list and the ad flag to DrawingAlphabetActivity. On each resume, a stored preference decides
 * whether a missing network blocks the screen with a dialog.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.mirono.R;
import com.mirono.mirono.game.interfaces.OnSelectWordListener;
import com.mirono.mirono.game.ui.activity.BaseGameActivity;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.mirono.enumeration.ColorItems;
import com.mirono.mirono.mirono.enumeration.DrawingGameType;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.ui.fragment.DrawingAlphabetListFragment;
import com.mirono.mirono.mirono.ui.fragment.DrawingNumbersListFragment;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GamePackageManager;

public class DrawingAlphabetListActivity extends BaseGameActivity implements OnSelectWordListener, DrawingNumbersListFragment.OnChangeColorItemListener {
    /**
     * Holds the alphabet list fragment; getDrawingNumbersList fills it lazily, so
     * findOrAddFragment runs at most once per instance.
     */
    DrawingAlphabetListFragment drawingNumbersListFragment;
    /**
     * Last color item reported by the fragment through onChangeColorItem; BALLOON until the
     * fragment reports one.
     */
    ColorItems selectedColorItem = ColorItems.BALLOON;
    /**
     * Index of the last tapped word, kept so onRewardedAdCompleted can start that same word after
     * the ad.
     */
    int currentSelectedWordPosition = 0;
    /**
     * Taken from the "advertisement_key" extra and forwarded unchanged to the drawing screen.
     */
    boolean playGameWithAd = false;
    private SharedPreferences mPrefs;
    private boolean isConnected=false;
    /**
     * Read from "p_two_internet" on every resume; only the value 1 makes a network connection
     * required, and a missing key gives 0.
     */
    private int ptwoInternet = 0;

    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.DRAWING;
    }

    /**
     * Restarts the remembered word once the ad ends. finish() inside startGame does not stop this
     * method, so resetFreePlay still runs afterwards.
     */
    @Override
    protected void onRewardedAdCompleted() {
        super.onRewardedAdCompleted();
        startGame(currentSelectedWordPosition);
        GamePackageManager.resetFreePlay(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras, playGameWithAd keeps its default of false.
        if (getIntent() != null && getIntent().getExtras() != null) {
            playGameWithAd = getIntent().getExtras().getBoolean("advertisement_key");
        }
        createFullScreenRelative(R.id.drawing_number_games_list_activity_container);
        // The list must be updated before the fragment is created, because getDrawingNumbersList
        // hands wordsList to findOrAddFragment.
        updateWordsListBySelectedCategory(GameCategories.DRAWING, DrawingGameType.ALPHABAETS.getValue(), "_id");
        drawingNumbersListFragment = getDrawingNumbersList();
    }

    /**
     * Returns the cached fragment, or finds or adds one under the tag
     * "drawing_numbers_list_fragment" in the container, passing 1 and wordsList; the tag lets an
     * existing fragment be reused instead of stacking a second one.
     */
    public DrawingAlphabetListFragment getDrawingNumbersList() {
        if (drawingNumbersListFragment == null) {
            drawingNumbersListFragment = (DrawingAlphabetListFragment) FragmentManagerHelper.findOrAddFragment(this, R.id.drawing_number_games_list_activity_container, DrawingAlphabetListFragment.class, "drawing_numbers_list_fragment", 1, wordsList);
        }
        return drawingNumbersListFragment;
    }


    @Override
    public void onChangeColorItem(ColorItems item) {
        selectedColorItem = item;
    }

    /**
     * Stores the index before starting, so a rewarded ad that interrupts the start can later
     * replay the same word.
     */
    @Override
    public void onSelectWord(AdapterView<?> adapterView, View view, int index, long id, Word selectedWord) {
        currentSelectedWordPosition = index;
        startGame(index);
    }

    /**
     * Stops any sound first, then looks up the lock state of the word at index by its id as a
     * string; a locked word gets no further action. An index outside wordsList throws
     * IndexOutOfBoundsException. Calling finish() after startActivity takes the list off the back
     * stack.
     */
    void startGame(int index) {
        stopSound("");
        if(!DataBaseTools.WordTools.getWordLocked(this,String.valueOf(wordsList.get(index).getId()))) {
            Intent intent = new Intent(this, DrawingAlphabetActivity.class);
            intent.putExtra("selected_word_index_key", index);
            intent.putExtra("word_list_key", wordsList);
            intent.putExtra("advertisement_key", playGameWithAd);
            startActivity(intent);
            finish();
        }
    }
    /**
     * Preferences are read again on each resume, so a change to "internet_ad" takes effect without
     * recreating the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mPrefs = getSharedPreferences("internet_ad", MODE_PRIVATE);
        ptwoInternet = mPrefs.getInt("p_two_internet", 0);

        if (ptwoInternet == 1) {
            if(!checkConnectivity())
            {
                noInternetDialog();
            }
        }

    }
    /**
     * Builds an untitled, non-cancelable dialog with the iransans font on both texts. Try again
     * dismisses it and re-checks; if still offline, a new dialog opens, so the user cannot leave
     * it by pressing back.
     */
    public void noInternetDialog() {
        final Dialog dialog = new Dialog(DrawingAlphabetListActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
        TextView content = (TextView) dialog.findViewById(R.id.check_connection_tv);
        content.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));

        dialog.setCancelable(false);
        TextView tryAgain = (TextView) dialog.findViewById(R.id.try_again);
        tryAgain.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));

        tryAgain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if(!checkConnectivity()) {
                    noInternetDialog();
                }
            }
        });
        dialog.show();
    }

    /**
     * A null active network means offline; a link that is still connecting counts as connected.
     * The result is also stored in isConnected.
     */
    public Boolean checkConnectivity() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }
}

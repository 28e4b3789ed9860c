/*
 * Lists the NUMBERS games and opens the chosen one's activity. The number-word list is loaded in
 * onCreate and handed to the list fragment and to the balloon game. When the stored p_two_internet
 * flag is 1, a selection made while offline opens the retry dialog and launches nothing. The flag
 * is read only in onResume, so selections use the value from the latest resume. Apart from that
 * gate, both branches of onSelectNumberGame map each game to the same activity.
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
import android.view.WindowManager;
import android.widget.TextView;

import com.mirono.mirono.R;
import com.mirono.mirono.game.ui.activity.BaseGameActivity;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.enumeration.NumberGames;
import com.mirono.mirono.mirono.model.GamePackage;
import com.mirono.mirono.mirono.ui.fragment.NumberGamesListFragment;
import com.mirono.mirono.mirono.util.DataBaseTools;

import java.util.List;

public class NumberGamesListActivity extends BaseGameActivity implements NumberGamesListFragment.OnSelectNumberGamesListener {

    NumberGamesListFragment numberGamesListFragment;
    private SharedPreferences mPrefs;
    private boolean isConnected = false;
    /**
     * Stays 0 until onResume reads it, and 0 skips every connectivity check in onSelectNumberGame.
     */
    private int pTwoInternet = 0;

    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.NUMBERS;
    }


    /**
     * The NUMBERS words are loaded before the fragment is created because getNumberListFragment
     * passes wordsList to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createFullScreenRelative(R.id.number_games_list_activity_container);
        updateWordsListBySelectedCategory(GameCategories.NUMBERS, "_id");
        numberGamesListFragment = getNumberListFragment();
    }

    /**
     * Finds the fragment by the tag number_list_fragment or adds it once, then caches it in the
     * field.
     */
    public NumberGamesListFragment getNumberListFragment() {
        if (numberGamesListFragment == null) {
            numberGamesListFragment = (NumberGamesListFragment) FragmentManagerHelper.findOrAddFragment(this, R.id.number_games_list_activity_container, NumberGamesListFragment.class, "number_list_fragment", 1, wordsList);
        }
        return numberGamesListFragment;
    }

    @Override
    protected void onResume()  {
        super.onResume();
        mPrefs = getSharedPreferences("internet_ad", MODE_PRIVATE);
        pTwoInternet = mPrefs.getInt("p_two_internet", 0);
        if(pTwoInternet == 1 && !checkConnectivity())
            noInternetDialog();
    }


    /**
     * With the flag at 1, the network is checked on every pick and an offline pick only shows the
     * dialog. NUMBER_COUNTING opens NumberBalloonGameActivity and NUMBER_BALLOON opens
     * NumbersCountingActivity.
     */
    @Override
    public void onSelectNumberGame(View view, NumberGames numberGames) {
        if(pTwoInternet == 1){
            if(!checkConnectivity()){
                noInternetDialog();
            }else {
                switch (numberGames) {
                    case NUMBER_SONG:
                        Intent intent = new Intent(this, NumbersSongActivity.class);
                        startActivity(intent);
                        break;
                    case NUMBER_EQUALITY:
                        Intent numbersEquality = new Intent(this, NumbersEqualityActivity.class);
                        startActivity(numbersEquality);
                        break;
                    case NUMBER_COUNTING:
                        // Set to true when any NUMBERS package has a nonzero price and is bought.
                        // With packages (price 0, bought) and (price 5, not bought) it stays false
                        // and the balloon game opens. One (price 5, bought) package sets it, and
                        // nothing happens. An empty list leaves it false.
                        boolean isLocked = false;
                        List<GamePackage> gamePackageList = DataBaseTools.PackageTools.getGamePackageByGameCategory(this, GameCategories.NUMBERS);
                        for (GamePackage gp : gamePackageList) {
                            if (gp.getPrice() != 0 && gp.isBought())
                                isLocked = true;
                        }
                        if (!isLocked)
                        {
                            // Sound from this screen is stopped before the next activity starts.
                            // The game is opened at word index 1 with the full word list.
                            stopSound("");
                            Intent balloon = new Intent(this, NumberBalloonGameActivity.class);
                            balloon.putExtra("selected_word_index_key", 1);
                            balloon.putExtra("word_list_key", wordsList);
                            startActivity(balloon);
                        }
                        break;
                    case NUMBER_BALLOON:
                        Intent numbersCounting = new Intent(this, NumbersCountingActivity.class);
                        startActivity(numbersCounting);
                        break;
                }
            }
        }else {
            // Same mapping as the online branch, without any connectivity check.
            switch (numberGames) {
                case NUMBER_SONG:
                    Intent intent = new Intent(this, NumbersSongActivity.class);
                    startActivity(intent);
                    break;
                case NUMBER_EQUALITY:
                    Intent numbersEquality = new Intent(this, NumbersEqualityActivity.class);
                    startActivity(numbersEquality);
                    break;
                case NUMBER_COUNTING:
                    boolean isLocked = false;
                    List<GamePackage> gamePackageList = DataBaseTools.PackageTools.getGamePackageByGameCategory(this, GameCategories.NUMBERS);
                    for (GamePackage gp : gamePackageList) {
                        if (gp.getPrice() != 0 && gp.isBought())
                            isLocked = true;
                    }
                    if (!isLocked)
                    {
                        stopSound("");
                        Intent balloon = new Intent(this, NumberBalloonGameActivity.class);
                        balloon.putExtra("selected_word_index_key", 1);
                        balloon.putExtra("word_list_key", wordsList);
                        startActivity(balloon);
                    }
                    break;
                case NUMBER_BALLOON:
                    Intent numbersCounting = new Intent(this, NumbersCountingActivity.class);
                    startActivity(numbersCounting);
                    break;
            }
        }
    }

    /**
     * Each call makes a new non-cancelable dialog. Try-again dismisses it and, if still offline,
     * opens another, so the user stays blocked until a network is available.
     */
    public void noInternetDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
        TextView nameTV = (TextView) dialog.findViewById(R.id.check_connection_tv);
        nameTV.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
        dialog.setCancelable(false);
        TextView dialogButtonOk = (TextView) dialog.findViewById(R.id.try_again);
        dialogButtonOk.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
        dialogButtonOk.setOnClickListener((View view) -> {
            dialog.dismiss();
            if(!checkConnectivity()){
                noInternetDialog();
            }
        });
        dialog.show();
    }

    /**
     * A null active network counts as offline, a connecting one as online. The result is also kept
     * in isConnected.
     */
    public Boolean checkConnectivity(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }
}

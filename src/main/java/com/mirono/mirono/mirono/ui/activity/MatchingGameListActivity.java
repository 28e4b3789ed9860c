/*
 * Hosts the matching-game menu: a sub-category list fragment first, then a game-type fragment, and
 * finally MatchingGameActivity with the chosen pair and the word list. Choosing a sub-category
 * reloads wordsList for it and shows the type fragment, and choosing a type calls startGame. A
 * finished rewarded ad also calls startGame. startGame, onResume and the dialog's retry button
 * share one gate. When the stored flag p_two_internet is 1 and checkConnectivity finds no network,
 * the non-cancelable no-internet dialog appears instead of the next step.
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
import com.mirono.mirono.mirono.enumeration.MatchingGameSubCategory;
import com.mirono.mirono.mirono.enumeration.MatchingGameType;
import com.mirono.mirono.mirono.ui.fragment.MatchingGameSubCategoryFragment;
import com.mirono.mirono.mirono.ui.fragment.MatchingGameTypeFragment;
import com.mirono.mirono.mirono.util.GamePackageManager;

public class MatchingGameListActivity extends BaseGameActivity implements MatchingGameSubCategoryFragment.OnSelectMatchingGamesListener, MatchingGameTypeFragment.OnSelectMatchingGameTypeFragmentListener {

    /**
     * Intent extra key that MatchingGameActivity reads for the chosen sub-category.
     */
    public static final String MATCHING_SUB_CATEGORY_key = "matching_sub_category_key";
    /**
     * Intent extra key for the chosen game type, set in onSelectMatchingGameTypeFragmentListener
     * before startGame runs.
     */
    public static final String MATCHING_TYPE_KEY = "matching_type_key";

    MatchingGameSubCategoryFragment matchingGameSubCategoryFragment;
    MatchingGameTypeFragment matchingGameTypeFragment;

    /**
     * Null until the first sub-category pick; startGame sends it as is, so a game started before
     * any pick carries a null sub-category.
     */
    MatchingGameSubCategory mMatchingGameSubCategory;
    MatchingGameType mMatchingGameType;
    private boolean isConnected = false;
    private SharedPreferences mPrefs;
    /**
     * Copy of the int stored under p_two_internet in the internet_ad preferences. It stays 0 until
     * the first onResume, and 0 lets startGame skip the network check.
     */
    private int pTwoInternet = 0;
    /**
     * Read from the advertisement_key extra in onCreate; it stays false when the launching intent
     * has no extras.
     */
    boolean playGameWithAd = false;

    /**
     * Rereads the flag on each resume, so a value changed while this screen was hidden takes
     * effect at once. If it is 1 and there is no network, the dialog shows before the user can
     * pick anything.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPrefs = getSharedPreferences("internet_ad", MODE_PRIVATE);
        pTwoInternet = mPrefs.getInt("p_two_internet", 0);
        if (pTwoInternet == 1 && !checkConnectivity())
            noInternetDialog();
    }

    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.MATCHING;
    }

    /**
     * The base handling runs first, then the game opens, and only after that does
     * GamePackageManager.resetFreePlay clear the free-play state for this context.
     */
    @Override
    protected void onRewardedAdCompleted() {
        super.onRewardedAdCompleted();
        startGame();
        GamePackageManager.resetFreePlay(this);
    }

    /**
     * The extras check guards getExtras(); with no extras, playGameWithAd keeps its default false.
     * The fragment is created after the full-screen container is set up, because it is placed into
     * that container.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent() != null && getIntent().getExtras() != null)
            playGameWithAd = getIntent().getExtras().getBoolean("advertisement_key");
        createFullScreenRelative(R.id.matching_game_list_activity);
        matchingGameSubCategoryFragment = getMatchingGameSubCategoryFragment();
    }

    /**
     * Lazy getter. It reuses a fragment already registered under the tag
     * matching_game_sub_category_fragment, or adds a new one, which keeps a recreated activity
     * from stacking a second copy. wordsList is whatever the base class holds at that moment,
     * since no sub-category has been chosen yet.
     */
    public MatchingGameSubCategoryFragment getMatchingGameSubCategoryFragment() {
        if (matchingGameSubCategoryFragment == null) {
            matchingGameSubCategoryFragment = (MatchingGameSubCategoryFragment) FragmentManagerHelper.findOrAddFragment(this, R.id.matching_game_list_activity, MatchingGameSubCategoryFragment.class, "matching_game_sub_category_fragment", 1, wordsList);
        }
        return matchingGameSubCategoryFragment;
    }

    /**
     * Only the fragment instance is cached. The replace-and-add-to-back-stack runs on every call,
     * so each sub-category pick pushes another back-stack entry, and Back returns to the
     * sub-category list.
     */
    public MatchingGameTypeFragment getMatchingGameTypeFragment() {
        if (matchingGameTypeFragment == null) {
            matchingGameTypeFragment = MatchingGameTypeFragment.newInstance(1, wordsList);
        }
        // 4097: fragment open transition
        FragmentManagerHelper.replaceFragmentAndAddToBackStack(this, R.id.matching_game_list_activity, matchingGameTypeFragment, "matching_game_fragment", "matching_game_fragment", 4097);
        return matchingGameTypeFragment;
    }

    @Override
    public void onHomeButtonClick(String key) {

    }

    /**
     * The sub-category is saved before the reload because its getValue() selects which MATCHING
     * words fill wordsList. That list is the one later passed to the game. Both branches end by
     * showing the game-type fragment.
     */
    @Override
    public void onSelectMatchingGameSubCategory(View view, MatchingGameSubCategory ms) {
        mMatchingGameSubCategory = ms;
        updateWordsListBySelectedCategory(GameCategories.MATCHING, mMatchingGameSubCategory.getValue(), "_id");

        if(playGameWithAd){
            getMatchingGameTypeFragment();
        }else {
            wordsList.get(0).isLocked();
            getMatchingGameTypeFragment();
        }
    }

    /**
     * The type picked here combines with the sub-category saved earlier; both go into the intent
     * that startGame builds.
     */
    @Override
    public void onSelectMatchingGameTypeFragmentListener(View view, MatchingGameType moduleType) {
        mMatchingGameType = moduleType;
        startGame();
    }

    /**
     * The pTwoInternet test is evaluated first, so the network is only queried when the flag is 1.
     * If that check fails, no activity starts and the user must pick again after reconnecting.
     */
    void startGame(){
        if(pTwoInternet == 1 && !checkConnectivity()){
            noInternetDialog();
        }else {
            Intent intent = new Intent(this, MatchingGameActivity.class);
            intent.putExtra("word_list_key", wordsList);
            intent.putExtra(MATCHING_SUB_CATEGORY_key, mMatchingGameSubCategory);
            intent.putExtra(MATCHING_TYPE_KEY, mMatchingGameType);
            startActivity(intent);
        }
    }

    /**
     * Builds a new untitled, non-cancelable dialog on each call, with both texts set in the font
     * asset font/iransans.ttf. Its try-again button dismisses the dialog and, if still offline,
     * opens a fresh one. The user can only leave it once a network is found.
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
     * Returns false when there is no active network. It counts a network that is still connecting
     * as online and stores the answer in isConnected as well.
     */
    public Boolean checkConnectivity(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }
}

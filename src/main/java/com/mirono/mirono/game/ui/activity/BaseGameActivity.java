/*
 * Base for full-screen game screens that keeps a word list with a cursor into it and moves that
 * cursor over unlocked words in either direction, wrapping at the ends. Lists are loaded by
 * category through DataBaseTools or filled by a subclass, and each subclass names its category.
 * The class also reads the advertisement flag from the intent, keeps the system bars hidden,
 * ignores Back and answers the gift dialog's buttons.
 */
package com.mirono.mirono.game.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.model.GamePackage;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.ui.dialog.GiftDialogFragment;
import com.mirono.mirono.mirono.util.DataBaseTools;

import java.util.ArrayList;
import java.util.Calendar;

public abstract class BaseGameActivity extends MediaPlayableActivity
        implements GiftDialogFragment.OnGiftDialogButtonsClick {

    public static final String TAG = "game_base_activity";
    public static final String WORD_LIST_KEY = "word_list_key";
    public static final String SELECTED_WORD_INDEX_KEY = "selected_word_index_key";
    /**
     * Position of the current word in wordsList; getCurrentSelectedWord reads it, and the increase
     * and decrease methods move it.
     */
    protected int index = 0;
    protected ArrayList<Word> wordsList;
    protected ArrayList<GamePackage> gamePackageList;
    /**
     * Set from the launching intent's "advertisement_key" extra; stays false when no extras are
     * present.
     */
    boolean playGameWithAd = false;
    boolean completedAd = false;
    boolean rewardedAd = false;
    boolean isAdRequested = false;

    public BaseGameActivity() {

    }

    public boolean isNight(){
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Night runs from 19:00 through 05:59: hour 18 gives false, while hour 19 or hour 5 gives
        // true.
        if(hour < 6 || hour > 18) return true;
        else return false;
    }

    public int getCurrentIndex() {
        return index;
    }

    public void setCurrentIndex(int index) {
        this.index = index;
    }

    protected abstract GameCategories getGameCategory();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras() != null) {
            playGameWithAd = getIntent().getExtras().getBoolean("advertisement_key");

        }
    }

    @Override
    protected void onResume() {
        final View decorView = getWindow().getDecorView();
        // Reapplied on every resume, not only at creation, so the screen returns to immersive full
        // screen whenever the activity comes back.
        final int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        //prevent player to exit game in heat
    }

    /**
     * Resets completedAd and rewardedAd to false so the next rewarded ad is tracked afresh.
     */
    protected void onRewardedAdCompleted() {
        completedAd = false;
        rewardedAd = false;
    }

    public void createFullScreenRelative(int resourceId){
        FrameLayout container = new FrameLayout(this);
        container.setId(resourceId);
        container.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // requestWindowFeature must run before setContentView; Android throws if a feature is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(container);
    }

    protected void increaseWordListIndex(){

        if(wordsList == null) return;

        // Steps forward and wraps to 0, repeating while the word there is locked; e.g. with size
        // 4, index 2, word 3 locked and word 0 unlocked, the result is index 0.
        do{
            index++;
            if(index >= wordsList.size()) index = 0;

        }while(wordsList.get(index).isLocked());

    }

    protected void decreaseWordListIndex(){

        if(wordsList == null) return;

        // The same search backwards, wrapping to the last position; e.g. with size 4, index 0
        // moves to 3, or to 2 if word 3 is locked.
        do{
            index--;
            if(index < 0 ) index = wordsList.size() - 1;
        }while(wordsList.get(index).isLocked());

    }

    protected Word getCurrentSelectedWord() {
        return wordsList.get(index);
    }

    public void updateWordsListBySelectedCategory(GameCategories gameCategory, String langCode){
        // Both overloads replace wordsList and gamePackageList; this one filters words by category
        // and language, and the next one also filters by sub-category.
        wordsList = (ArrayList<Word>)DataBaseTools.WordTools.getWordListByCategory(this, gameCategory.getValue(),langCode);
        gamePackageList = DataBaseTools.PackageTools.getGamePackageByGameCategory(this, gameCategory);
    }

    public void updateWordsListBySelectedCategory(GameCategories gameCategory, int subCategory, String langCode){
        wordsList = (ArrayList<Word>)DataBaseTools.WordTools.getWordListByCategory(this, gameCategory.getValue(), subCategory, langCode);
        gamePackageList = DataBaseTools.PackageTools.getGamePackageByGameCategory(this, gameCategory);
    }

    private GamePackage getGamePackageByIdFromList(long packageId){

        // Linear search by id; returns null when no package matches.
        for(int i = 0 ; i < gamePackageList.size(); i++){
            GamePackage gamePackage = gamePackageList.get(i);
            if(gamePackage.getId() == packageId) return gamePackage;
        }

        return null;

    }

    public void startBillingActivity(GamePackage gamePackage){

    }

    @Override
    public void onSelectGiftDialogShopButton() {
        // Dismisses the dialog first, then calls startBillingActivity, which does nothing in this
        // class, and closes the game.
        GiftDialogFragment.dismissGiftDialog(this);
        startBillingActivity(null);
        finish();
    }

    @Override
    public void onSelectGiftDialogAcceptButton() {
        GiftDialogFragment.dismissGiftDialog(this);
    }

    public void onDefaultBackPressed() {

    }
}

/*
 * Loads the colour words and shows them through ColorListFragment. On a pick, it checks the word's
 * lock in the database, records the index and swaps ColorFragment into the same container. The
 * list fragment reports the chosen colour item through onChangeColorItem. Of the GameEventListener
 * callbacks only onSolved acts: it unlocks the next word and raises the score.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirono.mirono.R;
import com.mirono.mirono.game.interfaces.GameEventListener;
import com.mirono.mirono.game.interfaces.OnSelectWordListener;
import com.mirono.mirono.game.ui.activity.BaseGameActivity;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.mirono.enumeration.ColorItems;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.model.GameScore;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.ui.fragment.ColorFragment;
import com.mirono.mirono.mirono.ui.fragment.ColorListFragment;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GameScoreManager;

/*
 * The colour list and the colour game in one screen: a picked colour replaces the list
 * with ColorFragment, which comes back with a new ColorListActivity (home, game over) */
public class ColorListActivity extends BaseGameActivity implements OnSelectWordListener, ColorListFragment.OnChangeColorItemListener, GameEventListener {

    ColorListFragment colorListFragment;
    /**
     * Null until the first game starts; after that the same instance is kept in this field.
     */
    ColorFragment colorFragment;
    // ColorListFragment starts with the birds
    ColorItems selectedColorItem = ColorItems.BIRD;

    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.COLORS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createFullScreenRelative(R.id.color_list_activity_container);
        updateWordsListBySelectedCategory(GameCategories.COLORS, "_id");
        colorListFragment = getColorListFragment();
    }

    public ColorListFragment getColorListFragment() {
        if (colorListFragment == null) {
            colorListFragment = (ColorListFragment) FragmentManagerHelper.findOrAddFragment(this, R.id.color_list_activity_container, ColorListFragment.class, "color_list_fragment", 1, wordsList);
        }
        return colorListFragment;
    }

    public ColorFragment getColorFragment(Word word) {
        if (colorFragment == null) {
            // newInstance runs only while colorFragment is null, so the word and colour item count
            // only when it is first created. Later calls replace the container with that same
            // instance.
            colorFragment = ColorFragment.newInstance(word, selectedColorItem);
        }
        // 4097: fragment open transition
        FragmentManagerHelper.replaceFragment(this, R.id.color_list_activity_container, colorFragment, ColorFragment.TAG, 4097);
        return colorFragment;
    }

    @Override
    public void onChangeColorItem(ColorItems item) {
        // Read only when colorFragment is first created, so a change made after the first game
        // started does not reach the existing fragment.
        selectedColorItem = item;
    }

    @Override
    public void onSelectWord(AdapterView<?> adapterView, View view, int index, long id, Word selectedWord) {
        // Only index is used, to find the word in wordsList; the other arguments are not read.
        startGame(index);
    }

    void startGame(int index) {
        stopSound("");
        // The lock comes from the database by word id; a locked word leaves the list showing.
        if (!DataBaseTools.WordTools.getWordLocked(this, String.valueOf(wordsList.get(index).getId()))) {
            // Must come before getCurrentSelectedWord, so the fragment is built from the word just
            // picked.
            setCurrentIndex(index);
            getColorFragment(getCurrentSelectedWord());
        }
    }

    /*
     * the colour game comes back with a new list, never by onNextClick: a solved colour opens the next one here */
    @Override
    public GameScore onSolved(String description, int incrementScore) {
        // Example: with 10 colours at index 9 there is no next word, so only the score rises.
        if (wordsList.size() > getCurrentIndex() + 1) {
            Word word = wordsList.get(getCurrentIndex() + 1);
            DataBaseTools.WordTools.updateLockLevel(getApplicationContext(), String.valueOf(word.getId()));
        }
        // Returns the updated score from GameScoreManager to the caller.
        return GameScoreManager.increaseScore(this, incrementScore);
    }

    /**
     * These callbacks are required by GameEventListener but take no action in this screen.
     */
    @Override
    public void onHomeClick(String description) {

    }

    @Override
    public void onNextClick(String description) {

    }

    @Override
    public void onPreviousClick(String description) {

    }

    @Override
    public void onRepeatClick(String description) {

    }

    @Override
    public void onGiftButtonClick(String description) {

    }
}

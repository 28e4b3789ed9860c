/*
 * The fruit list screen. It loads the fruit words into wordsList and hands them to
 * FruitListFragment. For a picked, unlocked word, it opens FruitActivity with the index, the whole
 * list and the ad flag read from the launching intent, then ends itself.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.mirono.mirono.R;
import com.mirono.mirono.game.ui.activity.BaseGameActivity;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.ui.fragment.FruitListFragment;
import com.mirono.mirono.mirono.util.DataBaseTools;

public class FruitListActivity extends BaseGameActivity implements FruitListFragment.onSelectFruitItemListener {

    FruitListFragment fruitListFragment;
    boolean playGameWithAd = false;

    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.FRUITS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Bundle.getBoolean returns false when advertisement_key is absent, so the flag is off
            // unless the caller sets it.
            playGameWithAd = getIntent().getExtras().getBoolean("advertisement_key");
        }
        createFullScreenRelative(R.id.fruit_list_activity_container);
        // Must run before getFruitListFragment, which passes wordsList to the fragment.
        updateWordsListBySelectedCategory(GameCategories.FRUITS, "_id");
        fruitListFragment = getFruitListFragment();
    }

    public FruitListFragment getFruitListFragment() {
        if (fruitListFragment == null) {
            // findOrAddFragment is reached only while the field is null; later calls return the
            // same fragment under the tag fruit_list_list_fragment.
            fruitListFragment = (FruitListFragment) FragmentManagerHelper.findOrAddFragment(this, R.id.fruit_list_activity_container, FruitListFragment.class, "fruit_list_fragment", 1, wordsList);
        }
        return fruitListFragment;
    }

    @Override
    public void onSelectWord(Word word, int position) {
        // The word argument is not read; position indexes wordsList, the list the fragment was
        // given.
        startGame(position);
    }

    /*
     * FruitActivity comes back with a new FruitListActivity (home, next),
     * so this one ends when the game starts */
    void startGame(int index) {
        stopSound("");
        // The lock is read from the database by word id, not from the Word in the list. A locked
        // word starts nothing, and this screen stays.
        if (!DataBaseTools.WordTools.getWordLocked(this, String.valueOf(wordsList.get(index).getId()))) {
            Intent intent = new Intent(this, FruitActivity.class);
            intent.putExtra("selected_word_index_key", index);
            intent.putExtra("word_list_key", wordsList);
            intent.putExtra("advertisement_key", playGameWithAd);
            startActivity(intent);
            finish();
        }
    }
}

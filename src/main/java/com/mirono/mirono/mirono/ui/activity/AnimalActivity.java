/*
 * The animal list screen. It loads the puzzle words into wordsList and hands that list to
 * AnimalFragment. It opens PuzzleActivity for a picked word once the database shows that word
 * unlocked, passing the index, the whole list and the ad flag from the launching intent.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.mirono.mirono.R;
import com.mirono.mirono.game.ui.activity.BaseGameActivity;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.ui.fragment.AnimalFragment;
import com.mirono.mirono.mirono.util.DataBaseTools;

public class AnimalActivity extends BaseGameActivity implements AnimalFragment.OnSelectWordListenerAnimalFragment {

    AnimalFragment animalFragment;
    boolean playGameWithAd = false;

    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.ANIMALS_PUZZLE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // Bundle.getBoolean returns false when advertisement_key is absent, so ads stay off
            // unless the caller sets the flag.
            playGameWithAd = getIntent().getExtras().getBoolean("advertisement_key");
        }

        createFullScreenRelative(R.id.animal_list_activity_container);
        // Must run before getAnimalFragment, which passes wordsList to the fragment.
        updateWordsListBySelectedCategory(GameCategories.ANIMALS_PUZZLE, "_id");
        animalFragment = getAnimalFragment();
    }

    public AnimalFragment getAnimalFragment() {
        // findOrAddFragment is reached only while the field is null; later calls return the same
        // fragment under the tag animal_fragment.
        if (animalFragment == null) {
            animalFragment = (AnimalFragment) FragmentManagerHelper.findOrAddFragment(
                    this,
                    R.id.animal_list_activity_container,
                    AnimalFragment.class,
                    "animal_fragment",
                    wordsList
            );
        }
        return animalFragment;
    }

    @Override
    public void onSelectWord(Word word, int position) {
        // Only the position is used; it indexes wordsList, the same list the fragment was given.
        startGame(position);
    }

    /*
     * PuzzleActivity ends with finish(), so the list stays under it
     * and shows the next animal when it resumes */
    void startGame(int selectedWordPosition) {
        stopSound("");
        // The lock is read from the database by word id, not from the Word in the list. A locked
        // word starts nothing.
        if (!DataBaseTools.WordTools.getWordLocked(this, String.valueOf(wordsList.get(selectedWordPosition).getId()))) {
            Intent intent = new Intent(this, PuzzleActivity.class);
            intent.putExtra("selected_word_index_key", selectedWordPosition);
            intent.putExtra("word_list_key", wordsList);
            intent.putExtra("advertisement_key", playGameWithAd);
            startActivity(intent);
        }
    }
}

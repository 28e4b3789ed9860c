/*
 * Hosts one animal-alphabet round: onCreate adds AnimalsAlphabetGameFragment for the word at the
 * current index, with that index and the list size. Both navigation callbacks end the screen, and
 * next first unlocks the following word in the database.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.os.Bundle;

import com.mirono.mirono.R;
import com.mirono.mirono.game.ui.activity.GameActivity;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.ui.fragment.AnimalsAlphabetGameFragment;
import com.mirono.mirono.mirono.util.DataBaseTools;

public class AnimalsAlphabetGameActivity extends GameActivity {

    AnimalsAlphabetGameFragment animalsAlphabetGameFragment;

    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.ANIMALS_ALPHABET;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createFullScreenRelative(R.id.animals_alphabet_game_activity_container);
        animalsAlphabetGameFragment = getAnimalsAlphabetGameFragment();
    }

    public AnimalsAlphabetGameFragment getAnimalsAlphabetGameFragment() {
        if (animalsAlphabetGameFragment == null) {
            // wordsList and index are not declared here and must be ready before this runs, since
            // wordsList.get(index) is read at once; onCreate calls it after super.onCreate.
            animalsAlphabetGameFragment = (AnimalsAlphabetGameFragment) FragmentManagerHelper.findOrAddFragment(this,
                    R.id.animals_alphabet_game_activity_container,
                    AnimalsAlphabetGameFragment.class,
                    "animals_alphabet_game_fragment",
                    wordsList.get(index),
                    index,
                    wordsList.size());
        }
        return animalsAlphabetGameFragment;
    }

    /**
     * the list under this screen scrolls to the word the fragment saved (saveNextAlphabetAnimalWordIndex)
     */
    @Override
    public void onNextClick(String tag) {
        // Example: with 5 words at index 3, word 4 is unlocked. At index 4 there is no next word,
        // so nothing is unlocked. finish() runs either way.
        if (wordsList.size() > getCurrentIndex() + 1) {
            Word word = wordsList.get(getCurrentIndex() + 1);
            DataBaseTools.WordTools.updateLockLevel(getApplicationContext(), String.valueOf(word.getId()));
        }
        finish();
    }

    @Override
    public void onPreviousClick(String tag) {
        // Going back unlocks nothing; it only ends the screen.
        finish();
    }
}

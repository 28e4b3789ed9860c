/*
 * The letter list screen. onCreate reads the ad flag from the launching intent, loads the alphabet
 * words into wordsList, then builds one letter per word for AlphabetFragment. A tapped letter,
 * reported by position, goes to startGame. startGame checks in the database that the word is
 * unlocked before opening WordGameActivity with the index, the whole word list and the ad flag.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.mirono.mirono.R;
import com.mirono.mirono.game.ui.activity.BaseGameActivity;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.model.Alphabet;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.ui.fragment.AlphabetFragment;
import com.mirono.mirono.mirono.util.DataBaseTools;

public class AlphabetActivity extends BaseGameActivity implements AlphabetFragment.OnAlphabetSelectItemListener {

    AlphabetFragment alphabetFragment;
    /**
     * False unless the launching intent says otherwise; startGame passes it on unchanged to the
     * game.
     */
    boolean playGameWithAd = false;

    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.ALPHABET;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // Bundle.getBoolean returns false when advertisement_key is absent, so the flag only
            // turns on when the caller sets it.
            playGameWithAd = getIntent().getExtras().getBoolean("advertisement_key");
        }

        createFullScreenRelative(R.id.alphabet_list_activity_container);
        // Must run before getAlphabetFragment, because getAlphabetList reads wordsList to build
        // the fragment's letters.
        updateWordsListBySelectedCategory(GameCategories.ALPHABET, "_id");
        alphabetFragment = getAlphabetFragment();
    }

    public AlphabetFragment getAlphabetFragment() {
        // findOrAddFragment is reached only while the field is null, so later calls return the
        // same fragment, found or added under the tag alphabet_fragment.
        if (alphabetFragment == null) {
            alphabetFragment = (AlphabetFragment) FragmentManagerHelper.findOrAddFragment(
                    this,
                    R.id.alphabet_list_activity_container,
                    AlphabetFragment.class,
                    "alphabet_fragment",
                    1,
                    getAlphabetList()
            );
        }
        return alphabetFragment;
    }

    /*
     * one letter per word of the list, in the same order: the word's first letter,
     * as WordFragment takes it */
    Alphabet[] getAlphabetList() {
        Alphabet[] alphabets = new Alphabet[wordsList.size()];
        for (int i = 0; i < wordsList.size(); i++) {
            Word word = wordsList.get(i);
            // Each word name must be non-empty, or substring(0, 1) throws
            // StringIndexOutOfBoundsException. Example: a word named "Apple" gives "A", locked as
            // word.isLocked() reports.
            alphabets[i] = new Alphabet(word.getWordName().substring(0, 1), word.isLocked());
        }
        return alphabets;
    }

    @Override
    public void onSelectAlphabet(int position, Alphabet alphabet) {
        // The alphabet argument is not read; position indexes wordsList directly because the
        // letters are built in the same order.
        startGame(position);
    }

    /*
     * WordGameActivity comes back with a new AlphabetActivity (home, end of the list),
     * so this one ends when the game starts */
    void startGame(int selectedWordPosition) {
        stopSound("");
        // The lock is read from the database by word id, not from the Word object in the list, so
        // a word unlocked since the list loaded can start. For a locked word nothing happens and
        // this screen stays.
        if (!DataBaseTools.WordTools.getWordLocked(this, String.valueOf(wordsList.get(selectedWordPosition).getId()))) {
            Intent intent = new Intent(this, WordGameActivity.class);
            intent.putExtra("selected_word_index_key", selectedWordPosition);
            intent.putExtra("word_list_key", wordsList);
            intent.putExtra("advertisement_key", playGameWithAd);
            startActivity(intent);
            finish();
        }
    }
}

/*
 * Plays the alphabet category, menu index 0, through its word game. pick opens a letter's word
 * from the list, letters reads the word from the fragment's scattered letters, and spell drags
 * each letter onto its matching place. Word ids follow list position: position 0 is 1001, position
 * 1 is 1002 and position 25 is 1026. Solving a word stores its level and shows next after a wait.
 * Next then loads and unlocks the following word, or after the last letter finishes the game and
 * reopens the list.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mirono.mirono.R;
import com.mirono.mirono.mirono.element.Letter;
import com.mirono.mirono.mirono.element.LetterBackground;
import com.mirono.mirono.mirono.ui.fragment.WordFragment;
import com.mirono.mirono.mirono.util.DataBaseTools;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alphabet list, and the word game of a letter. */
public class AlphabetGameTest extends CategoryGameTest {

    @Test
    public void theWordOfALetterIsSpelledAndNextOpensTheNextLetter() {
        AlphabetActivity list = fromTheMenu("09120000701", 0, AlphabetActivity.class);
        pick(list, 1);
        // A locked letter's tap starts nothing.
        assertNull("b is locked", shadowOf(list).getNextStartedActivity());
        pick(list, 0);
        WordGameActivity game = launch(WordGameActivity.class, nextStarted(list, WordGameActivity.class));
        WordFragment word = game.getWordFragment();
        idle(1000);
        assertEquals("apple", letters(word));

        spell(word);
        // Solving the first word stores level 1001, the id of position 0.
        assertEquals(Collections.singletonList(1001), storedLevels(game));
        // The next button is only checked after five seconds of clock, once the solved word's wait
        // has passed.
        idle(5000);
        View next = ReflectionHelpers.getField(word, "nextButton");
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertEquals("ball", letters(word));
        // Next loads the following word on the same fragment and unlocks its id, 1002.
        assertFalse(DataBaseTools.WordTools.getWordLocked(game, "1002"));

        navigationButton(word, "backButton").performClick();
        assertTrue(game.isFinishing());
        AlphabetActivity again = launch(AlphabetActivity.class, nextStarted(game, AlphabetActivity.class));
        pick(again, 1);
        // The back button finishes the game and reopens the list, where the second letter now
        // opens with index 1 in the intent.
        assertEquals(1, nextStarted(again, WordGameActivity.class).getIntExtra("selected_word_index_key", -1));
    }

    @Test
    public void nextAfterTheLastLetterGoesBackToTheList() {
        AlphabetActivity list = fromTheMenu("09120000702", 0, AlphabetActivity.class);
        // what spelling y's word leaves open
        DataBaseTools.WordTools.updateLockLevel(list, "1026");
        // Position 25 is the last letter, whose word id 1026 has just been unlocked.
        pick(list, 25);
        WordGameActivity game = launch(WordGameActivity.class, nextStarted(list, WordGameActivity.class));
        WordFragment word = game.getWordFragment();
        idle(1000);
        assertEquals("zoo", letters(word));

        spell(word);
        idle(5000);
        ((View) ReflectionHelpers.getField(word, "nextButton")).performClick();
        assertTrue(game.isFinishing());
        nextStarted(game, AlphabetActivity.class);
    }

    /** Taps the letter at {@code position} of the alphabet list. */
    static void pick(AlphabetActivity list, int position) {
        RecyclerView letters = list.findViewById(R.id.alphabet_list_rec);
        // the list scrolls itself a second after it shows
        idle(1100);
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the list is
        // scrolled to the row and idled before the lookup.
        letters.scrollToPosition(position);
        idle(100);
        letters.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.alphabet_bucket).performClick();
    }

    /** The letters the game scattered, in the order of the word. */
    static String letters(WordFragment word) {
        StringBuilder shown = new StringBuilder();
        // The fragment's letter list is read in its own order, which the assertions treat as the
        // word's spelling.
        for (Letter letter : ReflectionHelpers.<ArrayList<Letter>>getField(word, "letters")) shown.append(letter.getLetter());
        return shown.toString();
    }

    /** Drags each letter onto its place under the word. */
    static void spell(WordFragment word) {
        ArrayList<Letter> letters = ReflectionHelpers.getField(word, "letters");
        ArrayList<LetterBackground> places = ReflectionHelpers.getField(word, "letterBackgrounds");
        LinearLayout row = ReflectionHelpers.getField(word, "letterBackgroundsLayout");
        for (int i = 0; i < letters.size(); i++) {
            // Place positions are relative to their row, so the row's offset is added. Checking
            // each letter right away makes a missed drop fail at that letter.
            drag(letters.get(i), row.getX() + places.get(i).getX(), row.getY() + places.get(i).getY());
            assertTrue(letters.get(i).isSolved());
        }
    }
}

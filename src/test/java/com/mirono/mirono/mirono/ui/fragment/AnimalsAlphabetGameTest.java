/*
 * Plays the animals-alphabet category from the menu. A tap on the second animal starts nothing,
 * and a tap on the first starts the spelling game for "cat". The game must lay out the places and
 * the letters in the same order as the word. A letter dropped on the wrong place stays unsolved.
 * Dropping each letter on its own place stores one level and raises the score to 5. After the
 * wait, the next button finishes the game, and the second animal in the list can then be opened.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mirono.mirono.mirono.adapter.AnimalsAlphabetAdapter;
import com.mirono.mirono.mirono.element.Letter;
import com.mirono.mirono.mirono.element.LetterBackground;
import com.mirono.mirono.mirono.ui.activity.AnimalsAlphabetGameActivity;
import com.mirono.mirono.mirono.ui.activity.AnimalsAlphabetListActivity;
import com.mirono.mirono.mirono.util.GameScoreManager;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The animals alphabet, from the menu's animals-alphabet category. */
public class AnimalsAlphabetGameTest extends MenuGameTest {

    @Test
    public void thePickedAnimalIsSpelledOutLetterByLetterAndWinningOpensTheNextAnimal() {
        AnimalsAlphabetListActivity list = fromTheMenu("09125550011", 4, AnimalsAlphabetListActivity.class);
        RecyclerView animals = views(list.getWindow().getDecorView(), RecyclerView.class).get(0);
        tap(animals, 1);
        assertNull(shadowOf(list).getNextStartedActivity());

        tap(animals, 0);
        AnimalsAlphabetGameActivity game = launch(AnimalsAlphabetGameActivity.class, nextStarted(list, AnimalsAlphabetGameActivity.class));
        AnimalsAlphabetGameFragment spelling = game.getAnimalsAlphabetGameFragment();
        // Lets the game's opening run so the word and its letters are in place before they are
        // read.
        idle(3000);
        assertEquals("cat", spelling.mWord.getWordName());
        StringBuilder places = new StringBuilder(), letters = new StringBuilder();
        // The word has three letters, so indices 0 to 2 cover every place and every letter.
        for (int i = 0; i < 3; i++) {
            places.append(spelling.letterBackgrounds.get(i).getLetter());
            letters.append(spelling.letters.get(i).getLetter());
        }
        assertEquals("cat", places.toString());
        assertEquals("cat", letters.toString());

        // The letter c is dropped on the place of a; the mismatch must leave it unsolved.
        drag(spelling.letters.get(0), spelling.letterBackgrounds.get(1));
        assertFalse(spelling.letters.get(0).isSolved());
        for (int i = 0; i < 3; i++)
            drag(spelling.letters.get(i), spelling.letterBackgrounds.get(i));
        assertEquals(Collections.singletonList(5001), storedLevels(game));
        assertEquals(5, GameScoreManager.getGameScore(game).getScore());
        idle(5000);
        assertEquals(View.VISIBLE, spelling.nextButton.getVisibility());

        spelling.nextButton.performClick();
        assertTrue(game.isFinishing());
        tap(animals, 1);
        // The list activity is still alive, so the second animal is now started, having been
        // unlocked by the win.
        nextStarted(list, AnimalsAlphabetGameActivity.class);
    }

    /**
     * Scrolls and then idles so a holder is bound for the position, then clicks that holder's
     * itemImage rather than the item's root view.
     */
    private static void tap(RecyclerView animals, int position) {
        animals.scrollToPosition(position);
        idle(100);
        ((AnimalsAlphabetAdapter.AnimalsAlphabetVH) animals.findViewHolderForAdapterPosition(position)).itemImage.performClick();
    }

    /** A finger takes the letter and lets it go over the place (both on the game's full screen). */
    private static void drag(Letter letter, LetterBackground place) {
        // The finger goes down at the letter's own x and y and is released over the place's
        // on-screen position. The +5 offsets put the touch inside each view rather than on its
        // corner.
        int[] at = new int[2];
        place.getLocationOnScreen(at);
        touch(letter, MotionEvent.ACTION_DOWN, letter.getX() + 5, letter.getY() + 5);
        touch(letter, MotionEvent.ACTION_MOVE, at[0] + 5, at[1] + 5);
        touch(letter, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5);
        // Lets the drop's animation finish before the next drag or assertion.
        idle(1500);
    }
}

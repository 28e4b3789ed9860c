/*
 * Drives the animal list and puzzle screens. The first test finds the second animal locked, opens
 * the first, and drops each slice onto its quarter. It then checks the stored level and uses the
 * next button, which finishes the game and unlocks the next word. The second test rebuilds the
 * list from saved state and opens an animal. The pick helper scrolls the list's RecyclerView and
 * taps an item.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mirono.mirono.mirono.adapter.AnimalAdapter;
import com.mirono.mirono.mirono.element.PuzzlePicture;
import com.mirono.mirono.mirono.element.PuzzleSlicePicture;
import com.mirono.mirono.mirono.ui.fragment.PuzzleFragment;
import com.mirono.mirono.mirono.util.DataBaseTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The animal list, and the puzzle of an animal. */
public class AnimalPuzzleTest extends CategoryGameTest {

    @Test
    public void anAnimalIsPuzzledTogetherAndNextOpensTheNextAnimal() {
        AnimalActivity list = fromTheMenu("09120000711", 1, AnimalActivity.class);
        pick(list, 1);
        assertNull("the dog is locked", shadowOf(list).getNextStartedActivity());
        pick(list, 0);
        PuzzleActivity game = launch(PuzzleActivity.class, nextStarted(list, PuzzleActivity.class));
        PuzzleFragment puzzle = game.getPuzzleFragment();
        idle(1000);
        assertEquals("cat", puzzle.mWord.getWordName());

        // each of the four slices onto its quarter of the picture
        PuzzlePicture picture = ReflectionHelpers.getField(puzzle, "puzzlePicture");
        for (PuzzleSlicePicture slice : ReflectionHelpers.<ArrayList<PuzzleSlicePicture>>getField(puzzle, "puzzleSlicePictureList")) {
            int part = slice.getPuzzlePartNumber() - 1;
            // Example: slice 4 gives part 3, so column 3 % 2 = 1 and row 3 / 2 = 1, and it is
            // dropped at (x + width/2, y + height/2), the lower right quarter.
            drag(slice, picture.getX() + part % 2 * picture.getWidth() / 2f, picture.getY() + part / 2 * picture.getHeight() / 2f);
            assertTrue(slice.isSolved());
            idle(600);
        }
        // Level 2001 is stored once all four slices are solved.
        assertEquals(Collections.singletonList(2001), storedLevels(game));
        // The completion sequence has to play out before the next button is shown.
        idle(5000);
        View next = navigationButton(puzzle, "nextButton");
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        idle(600);
        assertTrue(game.isFinishing());
        // Going to the next animal unlocks word 2002.
        assertFalse(DataBaseTools.WordTools.getWordLocked(game, "2002"));

        // back on the list under it
        pick(list, 1);
        // The extra carries the list position, here 1.
        assertEquals(1, nextStarted(list, PuzzleActivity.class).getIntExtra("selected_word_index_key", -1));
    }

    /** The screen turned: the list is made again from the state it saved, in the same process. */
    @Test
    public void theAnimalListStillOpensItsAnimalsAfterTheScreenIsRecreated() {
        GameCategoriesActivity menu = paidUserAtTheMenu("09120000712");
        category(menu, 1).performClick();
        Intent intent = nextStarted(menu, AnimalActivity.class);
        Bundle state = new Bundle();
        // The first instance goes through pause, stop and save before it is destroyed, so the
        // bundle holds what a real recreation would.
        Robolectric.buildActivity(AnimalActivity.class, intent).setup().pause().stop().saveInstanceState(state).destroy();
        // setup(state) passes the saved bundle to the new activity's creation.
        AnimalActivity list = Robolectric.buildActivity(AnimalActivity.class, intent).setup(state).get();
        pick(list, 0);
        assertEquals(0, nextStarted(list, PuzzleActivity.class).getIntExtra("selected_word_index_key", -1));
    }

    /** Taps the animal at {@code position} of the list. */
    static void pick(AnimalActivity list, int position) {
        // Only the RecyclerView backed by AnimalAdapter is used; findFirst().get() throws if none
        // is present.
        RecyclerView animals = views(list.getWindow().getDecorView(), RecyclerView.class).stream().filter(r -> r.getAdapter() instanceof AnimalAdapter).findFirst().get();
        // Scrolling first binds a holder at that position, since findViewHolderForAdapterPosition
        // returns null for positions not laid out.
        animals.scrollToPosition(position);
        idle(100);
        ((AnimalAdapter.AnimalsVH) animals.findViewHolderForAdapterPosition(position)).itemFrame.performClick();
    }
}

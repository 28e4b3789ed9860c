/*
 * Plays the fruit category from the menu. A tap on the second fruit starts nothing, and a tap on
 * the first starts FruitActivity. Inside the game the fruit is dragged first onto a wrong shadow,
 * then onto the shadow at correctShadowIndexInList. The wrong drop must send the fruit back to its
 * start and store nothing. The right drop stores one level, and after the wait the next button
 * finishes the game and unlocks the next word. A relaunched list then starts the game for the
 * second fruit.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mirono.mirono.mirono.adapter.FruitAdapter;
import com.mirono.mirono.mirono.element.Fruit;
import com.mirono.mirono.mirono.element.FruitShadow;
import com.mirono.mirono.mirono.ui.fragment.FruitFragment;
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

/** The fruit list, and the game of a fruit and its shadow. */
public class FruitGameTest extends CategoryGameTest {

    @Test
    public void aFruitFindsItsShadowAndNextOpensTheNextFruit() {
        FruitListActivity list = fromTheMenu("09120000721", 2, FruitListActivity.class);
        pick(list, 1);
        assertNull("the grape is locked", shadowOf(list).getNextStartedActivity());
        pick(list, 0);
        FruitActivity game = launch(FruitActivity.class, nextStarted(list, FruitActivity.class));
        FruitFragment fruitGame = game.getFruitFragment();
        // Lets the fruit and its shadows be laid out before their positions are read.
        idle(1000);
        Fruit fruit = ReflectionHelpers.getField(fruitGame, "fruit");
        assertEquals("cherry", fruit.getFruitName());
        ArrayList<FruitShadow> shadows = ReflectionHelpers.getField(fruitGame, "fruitShadowList");
        FruitShadow right = shadows.get((int) ReflectionHelpers.getField(fruitGame, "correctShadowIndexInList"));
        // Any shadow other than the right one serves as the wrong one: index 1 if the right one is
        // at 0, otherwise index 0. This needs at least two shadows.
        FruitShadow wrong = shadows.get(shadows.indexOf(right) == 0 ? 1 : 0);
        assertEquals("cherry", right.getFruitName());

        float x = fruit.getX(), y = fruit.getY();
        drag(fruit, wrong.getX(), wrong.getY());
        idle(1000);
        // A delta of 1 pixel allows the animation back to land a fraction away from the start.
        assertEquals("a wrong shadow sends the fruit back", x, fruit.getX(), 1);
        assertEquals(y, fruit.getY(), 1);
        assertEquals(Collections.emptyList(), storedLevels(game));
        drag(fruit, right.getX(), right.getY());
        // This is checked before any idle, so the level must be stored while the drop itself is
        // handled.
        assertEquals(Collections.singletonList(3001), storedLevels(game));
        idle(5000);
        View next = navigationButton(fruitGame, "nextButton");
        assertEquals(View.VISIBLE, next.getVisibility());
        assertTrue(navigationButton(fruitGame, "replayButton").isShown());
        next.performClick();
        assertTrue(game.isFinishing());
        assertFalse(DataBaseTools.WordTools.getWordLocked(game, "3002"));

        FruitListActivity again = launch(FruitListActivity.class, nextStarted(game, FruitListActivity.class));
        pick(again, 1);
        // The extra holds the picked fruit's index, with -1 if it is absent; 1 here shows the
        // second fruit is no longer locked.
        assertEquals(1, nextStarted(again, FruitActivity.class).getIntExtra("selected_word_index_key", -1));
    }

    /** Taps the fruit at {@code position} of the list. */
    static void pick(FruitListActivity list, int position) {
        // The list is the RecyclerView whose adapter is a FruitAdapter. Scrolling and then idling
        // binds a holder for the position; without a bound holder,
        // findViewHolderForAdapterPosition can return null.
        RecyclerView fruits = views(list.getWindow().getDecorView(), RecyclerView.class).stream().filter(r -> r.getAdapter() instanceof FruitAdapter).findFirst().get();
        fruits.scrollToPosition(position);
        idle(100);
        fruits.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}

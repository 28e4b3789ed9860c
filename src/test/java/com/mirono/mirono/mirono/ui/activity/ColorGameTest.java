/*
 * Drives the colour category from the menu to a won game and back to the list. A tap on the second
 * colour must leave the list fragment in the container, while a tap on the first puts the colour
 * game there. The game is then played by letting time pass in 250 ms steps, because frames only
 * advance with the clock. In each step every balloon on screen is tapped until one solves a
 * letter. Winning must store one level, show the accept button and finish the activity, and the
 * relaunched list must then open the second colour.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mirono.mirono.R;
import com.mirono.mirono.mirono.element.ColorItemView;
import com.mirono.mirono.mirono.element.ColorNameBox;
import com.mirono.mirono.mirono.element.ListColorItemView;
import com.mirono.mirono.mirono.ui.fragment.ColorFragment;
import com.mirono.mirono.mirono.ui.fragment.ColorListFragment;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The colour list, and the colour game it hosts in its place. */
public class ColorGameTest extends CategoryGameTest {

    @Test
    public void aColourIsSpelledFromItsBalloonsAndOpensTheNextColour() {
        ColorListActivity list = fromTheMenu("09120000731", 3, ColorListActivity.class);
        List<ListColorItemView> colours = views(list.getWindow().getDecorView(), ListColorItemView.class);
        // The second colour is tapped first; the container still holding the list fragment
        // afterwards shows the tap was refused.
        colours.get(1).performClick();
        idle(100);
        assertTrue("green is locked", shown(list) instanceof ColorListFragment);
        colours.get(0).performClick();
        idle(100);
        ColorFragment game = (ColorFragment) shown(list);
        ColorNameBox name = ReflectionHelpers.getField(game, "colorNameBox");
        // Three underscores separated by spaces mean three letters are still missing before any
        // balloon is tapped.
        assertEquals("_ _ _", ((TextView) ReflectionHelpers.getField(name, "colorTextView")).getText().toString());

        ArrayList<ColorItemView> balloons = ReflectionHelpers.getField(game, "colorItemViewList");
        // The 60 000 ms cap ends the loop if the name is never completed, so a stuck game fails on
        // the assertions below instead of hanging.
        for (int time = 0; time < 60_000 && !name.isGameCompleted(); time += 250) {
            idle(250);
            for (ColorItemView balloon : balloons)
                if (balloon.getY() >= 0) {
                    String unsolved = name.getUnsolvedString();
                    tap(balloon);
                    boolean solved = name.getUnsolvedString().length() < unsolved.length();
                    // The expected outcome comes from the balloon itself: a correct balloon whose
                    // letter is still in the unsolved string must shorten it, and any other tap
                    // must leave its length unchanged.
                    assertEquals(balloon.isCorrect() && unsolved.contains(balloon.getLetter()), solved);
                    if (solved) {
                        // the child waits for the letter to show in the name
                        idle(1600);
                        // After a solved letter the loop leaves the balloons and waits for the
                        // next 250 ms step, so it never taps from a stale list position.
                        break;
                    }
                }
        }
        idle(2000);
        assertEquals(Collections.singletonList(4001), storedLevels(list));
        View accept = ReflectionHelpers.getField(name, "acceptButton");
        assertEquals(View.VISIBLE, accept.getVisibility());
        accept.performClick();
        assertTrue(list.isFinishing());

        // The finished list started a new ColorListActivity; launching it reads the lock state
        // again, so the second colour now opens its game.
        ColorListActivity again = launch(ColorListActivity.class, nextStarted(list, ColorListActivity.class));
        views(again.getWindow().getDecorView(), ListColorItemView.class).get(1).performClick();
        idle(100);
        assertEquals("green", ((ColorFragment) shown(again)).mWord.getWordName());
    }

    /** What the list's container shows (the list's fragment stays findable by its tag until it is gone). */
    static Fragment shown(ColorListActivity list) {
        return list.getFragmentManager().findFragmentById(R.id.color_list_activity_container);
    }

    /**
     * Only a down event at (1, 1) in the balloon's own coordinates is sent, with no up; the caller
     * reads the unsolved string straight after, so the balloon must react on the down.
     */
    static void tap(View balloon) {
        long now = SystemClock.uptimeMillis();
        balloon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }
}

package com.mirono.mirono.mirono.ui.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mirono.mirono.MironoTest;

import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The means to play a category's game (the way in from the menu is MironoTest.fromTheMenu). The colour
 * game's balloons never stop: Robolectric's Choreographer would draw their next frame at once, moving the
 * clock on, so idling would never end; here frames come only as a test lets time pass.
 */
public abstract class CategoryGameTest extends MironoTest {

    /**
     * Set before each test, ahead of any activity the test launches, so even the first frames wait
     * for time to pass.
     */
    @Before
    public void framesOnlyAsTimePasses() {
        ShadowChoreographer.setPaused(true);
    }

    /** The button {@code name} (nextButton, backButton, ...) of a game's navigation bar. */
    protected static View navigationButton(Object game, String name) {
        // Both the bar and its button are found by field name, so renaming either field fails here
        // only when the test runs.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(game, "gameNavigationBar"), name);
    }

    /** A finger moves {@code view} to ({@code x}, {@code y}) of its parent (the games keep the finger's offset). */
    protected static void drag(View view, float x, float y) {
        // All three events share one time, and the down is at the view's own position, so the kept
        // offset is zero: a view at (100, 200) moved to (300, 50) ends at (300, 50).
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getX(), view.getY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }
}

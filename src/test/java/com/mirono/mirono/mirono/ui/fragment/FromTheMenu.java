package com.mirono.mirono.mirono.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mirono.mirono.MironoTest;
import com.mirono.mirono.mirono.util.GameScoreManager;

/** Games reached from the main menu: the means to play them. */
abstract class FromTheMenu extends MironoTest {

    /** Child {@code index} of the view of the fragment tagged {@code tag}. */
    static View item(Activity activity, String tag, int index) {
        // Throws if no fragment has the tag or its view is not a ViewGroup.
        return ((ViewGroup) fragment(activity, tag).getView()).getChildAt(index);
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F fragment(Activity activity, String tag) {
        // Unchecked: a wrong F fails only where the caller assigns the result.
        return (F) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** Taps {@code view} and lets {@code ms} of animations and sounds run. */
    static void tap(View view, long ms) {
        view.performClick();
        idle(ms);
    }

    /** The score the app keeps. */
    static int score(Activity activity) {
        return GameScoreManager.getGameScore(activity).getScore();
    }

    /** A finger's touch event at (x, y) in the view's own coordinates. */
    static void touch(View view, int action, float x, float y) {
        // Times are zero, and x and y go into the event unchanged.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}

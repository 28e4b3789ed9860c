/*
 * Runs the NUMBERS balloon game on a red full-screen container. It hosts one
 * NumberBalloonFragment, which repeat, next and previous rebuild from the base class's
 * getCurrentSelectedWord().
 */
package com.mirono.mirono.mirono.ui.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.mirono.mirono.R;
import com.mirono.mirono.game.ui.activity.GameActivity;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.mirono.enumeration.ColorItems;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.model.GameScore;
import com.mirono.mirono.mirono.ui.fragment.NumberBalloonFragment;

public class NumberBalloonGameActivity extends GameActivity {
    ColorItems selectedColorItem;
    NumberBalloonFragment numberBalloonFragment;

    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.NUMBERS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed here rather than read from the intent, so this activity always uses the BALLOON
        // colour item.
        selectedColorItem = ColorItems.BALLOON;
        createFullScreenRelative(R.id.number_balloon_activity);
        findViewById(R.id.number_balloon_activity).setBackgroundColor(Color.RED);
        numberBalloonFragment = getNumberBalloonFragment();
    }


    @Override
    public void onHomeClick(String key) {
        super.onHomeClick(key);
    }

    @Override
    public void onRepeatClick(String key) {
        numberBalloonFragment.build(getCurrentSelectedWord());
    }

    /**
     * Calls no super, unlike onPreviousClick, so the fragment is rebuilt from whatever word the
     * base class reports as current.
     */
    @Override
    public void onNextClick(String key) {
        numberBalloonFragment.build(getCurrentSelectedWord());
    }

    /**
     * super.onPreviousClick runs before the rebuild, so any change it makes to the selection is
     * seen by getCurrentSelectedWord().
     */
    @Override
    public void onPreviousClick(String key) {
        super.onPreviousClick(key);
        numberBalloonFragment.build(getCurrentSelectedWord());
    }

    @Override
    public GameScore onSolved(String key, int sleepTime) {
        return super.onSolved(key, sleepTime);
    }

    /**
     * Reuses a fragment already registered under color_fragment_tag, so a recreated activity does
     * not add a second one. It passes null instead of a word list.
     */
    public NumberBalloonFragment getNumberBalloonFragment() {
        if (numberBalloonFragment == null)
            numberBalloonFragment = (NumberBalloonFragment) FragmentManagerHelper.findOrAddFragment(this, R.id.number_balloon_activity, NumberBalloonFragment.class, "color_fragment_tag", null);
        return numberBalloonFragment;
    }
}

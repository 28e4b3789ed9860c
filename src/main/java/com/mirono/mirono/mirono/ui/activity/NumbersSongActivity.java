/*
 * Shows the numbers song screen: it loads the NUMBERS words and passes them to a single
 * NumbersSongFragment in a full-screen container.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.os.Bundle;

import com.mirono.mirono.R;
import com.mirono.mirono.game.ui.activity.BaseGameActivity;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.ui.fragment.NumbersSongFragment;

public class NumbersSongActivity extends BaseGameActivity {

    NumbersSongFragment numbersSongFragment;
    public static final String TAG = "numbers_song_activity";

    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.NUMBERS;
    }

    /**
     * The words must load before the fragment is made, since the getter hands wordsList to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createFullScreenRelative(R.id.numbers_song_activity);
        updateWordsListBySelectedCategory(GameCategories.NUMBERS, "_id");
        numbersSongFragment = getNumbersSongFragment();
    }

    /**
     * Finds the fragment by the tag color_list_fragment or adds it once, so recreation reuses the
     * existing instance.
     */
    public NumbersSongFragment getNumbersSongFragment() {
        if (numbersSongFragment == null) {
            numbersSongFragment = (NumbersSongFragment) FragmentManagerHelper.findOrAddFragment(this, R.id.numbers_song_activity, NumbersSongFragment.class, "color_list_fragment", 1, wordsList);
        }
        return numbersSongFragment;
    }
}

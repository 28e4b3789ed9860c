/*
 * Sets up a full-screen container, then obtains the GameCategoriesFragment placed in it through
 * FragmentManagerHelper under the fragment's TAG and keeps it in a field. The screen reports no
 * game category of its own, and its category-selection callback does nothing.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.os.Bundle;

import com.mirono.mirono.R;
import com.mirono.mirono.game.ui.activity.BaseGameActivity;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.ui.fragment.GameCategoriesFragment;

public class GameCategoriesActivity extends BaseGameActivity implements GameCategoriesFragment.OnSelectGameCategoryListener {

    GameCategoriesFragment gameCategoriesFragment;

    @Override
    protected GameCategories getGameCategory() {
        // Null stands for no category on this listing screen.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the fragment lookup below, which places the fragment in this same
        // container id.
        createFullScreenRelative(R.id.game_categories_activity_container);
        gameCategoriesFragment = getGameCategoriesFragment();
    }

    public GameCategoriesFragment getGameCategoriesFragment() {
        // Lazy lookup: once the field is set, later calls return it without going back to the
        // helper.
        if (gameCategoriesFragment == null) {
            gameCategoriesFragment = (GameCategoriesFragment) FragmentManagerHelper.findOrAddFragment(this, R.id.game_categories_activity_container, GameCategoriesFragment.class, GameCategoriesFragment.TAG);
        }
        return gameCategoriesFragment;
    }

    @Override
    public void onSelectGameCategory(GameCategories selectedCategory) {
        // CategoryAdapter starts the selected category's screen itself
    }
}

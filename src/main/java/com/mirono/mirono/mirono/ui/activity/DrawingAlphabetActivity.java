/*
 * Shows DrawingFragment for the current word in alphabet mode, and steps through wordsList in a
 * loop on next and previous. Next also unlocks the following word in the database. Index changes
 * are passed to the same fragment through setDrawItem, not by replacing it.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.os.Bundle;

import com.mirono.mirono.R;
import com.mirono.mirono.game.ui.activity.GameActivity;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.ui.fragment.DrawingFragment;
import com.mirono.mirono.mirono.util.DataBaseTools;

public class DrawingAlphabetActivity extends GameActivity {
    DrawingFragment drawingFragment;

    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.DRAWING;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createFullScreenRelative(R.id.drawing_alphabet_activity);
        // The fragment is stored in the field inside getDrawingFragment; onNextClick and
        // onPreviousClick use that field, so this call must happen before them.
        getDrawingFragment();
    }

    public DrawingFragment getDrawingFragment() {
        if (drawingFragment == null) {
            // The "alphabet" argument is the same mode string that setDrawItem is given on each
            // move.
            drawingFragment = (DrawingFragment) FragmentManagerHelper.findOrAddFragment(this, R.id.drawing_alphabet_activity, DrawingFragment.class, "word_fragment", getCurrentSelectedWord(), "alphabet");
        }
        return drawingFragment;
    }

    @Override
    protected void increaseWordListIndex() {
        // Wraps past the end: with 26 words, index 25 moves to 0.
        if (++index >= wordsList.size()) {
            index = 0;
        }
    }

    @Override
    protected void decreaseWordListIndex() {
        // Wraps before the start: with 26 words, index 0 moves to 25.
        if (--index < 0) {
            index = wordsList.size() - 1;
        }
    }

    @Override
    public void onNextClick(String tag) {
        // The unlock check uses the index before advancing. At the last word nothing is unlocked,
        // and the index then wraps to 0.
        if (wordsList.size() > getCurrentIndex() + 1) {
            Word word = wordsList.get(getCurrentIndex() + 1);
            DataBaseTools.WordTools.updateLockLevel(getApplicationContext(), String.valueOf(word.getId()));
        }
        increaseWordListIndex();
        drawingFragment.setDrawItem(getCurrentSelectedWord(), "alphabet");
    }

    @Override
    public void onPreviousClick(String tag) {
        decreaseWordListIndex();
        drawingFragment.setDrawItem(getCurrentSelectedWord(), "alphabet");
    }
}

/*
 * An image button that shows the icon for the current puzzle type, either four-part or six-part,
 * loaded from assets. The constructor and setPuzzleType both choose the background from
 * puzzleType. A touch listener grows the button to 1.2x on press and returns it to 1x on release.
 * The listener returns false, so the button's normal click handling still receives the events.
 */
package com.mirono.mirono.mirono.element;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.mirono.enumeration.PuzzleType;

@SuppressLint("ViewConstructor")
public class PuzzleToggleButton extends AppCompatImageButton {

    /**
     * Each icon path is ADDRESS_OF_RESOURCES followed by a file name, for example
     * "game/global/puzzle_toggle/6_part_puzzle_icon.png".
     */
    static final String NAME_OF_4_PART_IMAGE = "4_part_puzzle_icon.png";
    static final String NAME_OF_6_PART_IMAGE = "6_part_puzzle_icon.png";
    final String ADDRESS_OF_RESOURCES = "game/global/puzzle_toggle/";

    private PuzzleType puzzleType;

    public PuzzleToggleButton(Context context, PuzzleType puzzleType) {
        super(context);

        this.puzzleType = puzzleType;

        switch (this.puzzleType) {
            case FOUR_PARTS:
                BackgroundHelper.setViewBackground(this,
                                                    BackgroundHelper.getDrawableFromAssets(getContext(),
                                                    ADDRESS_OF_RESOURCES + NAME_OF_4_PART_IMAGE));
                break;
            case SIX_PARTS:
                BackgroundHelper.setViewBackground(this,
                                                    BackgroundHelper.getDrawableFromAssets(getContext(),
                                                    ADDRESS_OF_RESOURCES + NAME_OF_6_PART_IMAGE));
                break;
        }
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction())
                {
                    case MotionEvent.ACTION_UP:
                        changeSizeWithAnimation(1f);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        changeSizeWithAnimation(1.2f);
                        break;
                }
                return false;
            }
        });
    }


    public PuzzleType getPuzzleType() { return puzzleType; }

    /**
     * Call this to switch the type after construction, so the shown icon stays in step with
     * getPuzzleType.
     */
    public void setPuzzleType(PuzzleType type) {
        puzzleType = type;
        switch (puzzleType) {
            case FOUR_PARTS:
                BackgroundHelper.setViewBackground(this,
                                                    BackgroundHelper.getDrawableFromAssets(getContext(),
                                                    ADDRESS_OF_RESOURCES + NAME_OF_4_PART_IMAGE));
                break;
            case SIX_PARTS:
                BackgroundHelper.setViewBackground(this,
                                                    BackgroundHelper.getDrawableFromAssets(getContext(),
                                                    ADDRESS_OF_RESOURCES + NAME_OF_6_PART_IMAGE));
                break;
        }
    }

    /**
     * Both axes always animate from 1 to the given size over 100 ms. Releasing therefore runs from
     * 1 to 1, resetting to normal size at once instead of shrinking smoothly back from 1.2.
     */
    private void changeSizeWithAnimation(float size) {
        PuzzleToggleButton home = PuzzleToggleButton.this;

        ObjectAnimator scaleX = ObjectAnimator.ofPropertyValuesHolder(home,
                PropertyValuesHolder.ofFloat("scaleX", 1f, size),
                PropertyValuesHolder.ofFloat("scaleY", 1f, size)
        );
        scaleX.setDuration(100);
        scaleX.start();
    }

    /**
     * Uses FrameLayout.LayoutParams, so the button is expected to be placed inside a FrameLayout.
     */
    public void build(int width, int height) {

        setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    public String getADDRESS_OF_RESOURCES() { return ADDRESS_OF_RESOURCES; }

}

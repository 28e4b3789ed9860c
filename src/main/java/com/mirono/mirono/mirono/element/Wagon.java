/*
 * Image view that shows the picture for one game category, loaded from assets, and wobbles when
 * touched. Its drawable is kept in a field so callers can read the picture's aspect ratio.
 */
package com.mirono.mirono.mirono.element;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.mirono.enumeration.GameCategories;

public class Wagon extends AppCompatImageView {

    private static final String WAGONS_IMAGE_EXTENSION = ".png";

    Drawable imageDrawable;

    static final String ADDRESS_OF_GAME_CATEGORIES_IMAGES = "game/game_categories/";
    static final String WAGON_FIRST_PART_ADDRESS = "planet_";

    public Wagon(Context context, GameCategories gameCategories) {
        super(context);
        // The path is built from the category value, e.g. a value v gives
        // "game/game_categories/planet_v.png".
        imageDrawable = BackgroundHelper.getDrawableFromAssets(context, ADDRESS_OF_GAME_CATEGORIES_IMAGES + WAGON_FIRST_PART_ADDRESS + gameCategories.getValue() + WAGONS_IMAGE_EXTENSION);
        setImageDrawable(imageDrawable);
        // Only a press starts the wobble; returning false leaves the event for click handling.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startOnTouchDownAnimation();
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Width over height of the drawable's intrinsic size, e.g. 300×200 gives 1.5; returns 0 when
     * no drawable was loaded.
     */
    public float getImageSideRatio() {
        if (imageDrawable != null) {
            int w = imageDrawable.getIntrinsicWidth();
            int h = imageDrawable.getIntrinsicHeight();
            return ((float) w / (float) h);
        }
        return 0;
    }

    public void startOnTouchDownAnimation() {
        // Keyframes run base, +7, −5, +3 degrees and back to base over 800 ms at linear speed,
        // with the base taken from the current getRotationY() value.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(this, "rotation", new float[]{this.getRotationY(), this.getRotationY() + 7f, this.getRotationY() - 5f, this.getRotationY() + 3f, this.getRotationY()});
        rotation.setDuration(800);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.start();
    }

}

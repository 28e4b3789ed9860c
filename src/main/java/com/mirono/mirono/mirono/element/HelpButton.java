/*
 * Help image button that grows when pressed and returns to normal on release. Its background comes
 * from the navigation assets folder in the constructor, and the caller sizes and positions it in a
 * FrameLayout with build.
 */
package com.mirono.mirono.mirono.element;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import com.mirono.mirono.game.util.BackgroundHelper;

public class HelpButton extends AppCompatImageButton {
    final String ADDRESS_OF_RESOURCES = "game/global/navigation/";
    final String NAME_OF_BACK_IMAGE = "help.png";

    public HelpButton(Context context) {
        super(context);
        BackgroundHelper.setBackgroundFromAssets(this, ADDRESS_OF_RESOURCES + NAME_OF_BACK_IMAGE);
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        changeSizeWithAnimation(1.2f);
                        break;
                    case MotionEvent.ACTION_UP:
                        changeSizeWithAnimation(1);
                        break;
                }

                // Returning false leaves the event unconsumed, so the button's normal click
                // handling still runs.
                return false;
            }

        });
    }

    /**
     * Animates the scale from 1 to the given value over 100 ms. Since it always starts from 1, the
     * release call with 1 sets the scale straight back to normal rather than shrinking gradually.
     */
    private void changeSizeWithAnimation(float size) {
        PropertyValuesHolder shrinkScaleXValuesHolder = PropertyValuesHolder.ofFloat("scaleX", 1, size);
        PropertyValuesHolder shrinkScaleYValuesHolder = PropertyValuesHolder.ofFloat("scaleY", 1, size);
        ObjectAnimator shrinkAnimator = ObjectAnimator.ofPropertyValuesHolder(this, shrinkScaleXValuesHolder, shrinkScaleYValuesHolder);
        shrinkAnimator.setDuration(100);
        shrinkAnimator.start();
    }

    public void build(int size, int height, int gravity) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, height);
        params.gravity = gravity;
        // Margins on all sides are an eighth of the width, so size 80 gives 10 px.
        int s = size/8;
        params.setMargins(s, s, s, s);
        setLayoutParams(params);
    }
}

/*
 * An image button for restarting, with the restart icon. It uses the same press animation as the
 * other buttons: it grows to 1.2x on touch down and resets to 1x on touch up. The touch listener
 * returns false so clicks still reach the button. build sets the icon and positions the button in
 * a FrameLayout, using the given gravity and a margin derived from its width.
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

@SuppressLint("ViewConstructor")
public class ReplayButton extends AppCompatImageButton {

    final String ADDRESS_OF_RESOURCES = "game/global/navigation/";
    final String NAME_OF_MAIN_HOME_IMAGE = "restart.png";

    public ReplayButton(Context context) {
        super(context);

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

    /**
     * Each call animates scaleX and scaleY together from 1 to size over 100 ms.
     */
    private void changeSizeWithAnimation(float size) {
        ReplayButton gMenu = ReplayButton.this;

        ObjectAnimator scaleX = ObjectAnimator.ofPropertyValuesHolder(gMenu,
                                                    PropertyValuesHolder.ofFloat("scaleX", 1f, size),
                                                    PropertyValuesHolder.ofFloat("scaleY", 1f, size)
        );
        scaleX.setDuration(100);
        scaleX.start();
    }

    public void build(int width, int height, int gravity) {
        BackgroundHelper.setBackgroundFromAssets(this, ADDRESS_OF_RESOURCES + NAME_OF_MAIN_HOME_IMAGE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);

        params.gravity = gravity;
        // The margin is a fifth of the width on all four sides; a width of 100 gives a margin of
        // 20.
        int margin = width / 5;

        params.setMargins(margin, margin, margin, margin);

        setLayoutParams(params);

    }

}

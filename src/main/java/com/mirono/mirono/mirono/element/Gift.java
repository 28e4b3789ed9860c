/*
 * Image button that plays an attention pulse on request: startGiftAnimation scales it from half
 * size to full size over 750 ms with an accelerating curve. The animation repeats 4 times, so it
 * plays 5 times in all, about 3.75 seconds. Its listener only resets a flag at start; the other
 * callbacks do nothing.
 */
package com.mirono.mirono.mirono.element;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.animation.AccelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageButton;

public class Gift extends AppCompatImageButton {
    /* CONSTS */
    static final String ADDRESS_OF_GLOBAL_IMAGES = "game/global/";
    private static final long DISCOUNT_BUTTON_DELAY = 5000;
    private static final long DISCOUNT_BUTTON_ANIMATION_DURATION = 750;


    Context mContext;


    public Gift(Context context) {
        super(context);
        mContext = context;
    }

    public void startGiftAnimation(){
        PropertyValuesHolder propertyValuesHolderSX = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1f);
        PropertyValuesHolder propertyValuesHolderSY = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1f);
        ObjectAnimator scaleAnimation = ObjectAnimator
                .ofPropertyValuesHolder(this, propertyValuesHolderSX, propertyValuesHolderSY);
        scaleAnimation.setDuration(DISCOUNT_BUTTON_ANIMATION_DURATION);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        // Each repeat restarts from 0.5, since the default repeat mode is RESTART.
        scaleAnimation.setRepeatCount(4);
        scaleAnimation.start();

        scaleAnimation.addListener(new Animator.AnimatorListener() {
            boolean iconFlag = false;

            @Override
            public void onAnimationStart(Animator animation) {
                iconFlag = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

}

/*
 * Frame that holds a heart image, scales itself up while touched and can pulse the heart forever.
 * The constructor creates an empty frame; build must run first to create and add the heart and
 * install the touch listener. startAnimation does nothing until then, because it checks the heart
 * view for null.
 */
package com.mirono.mirono.mirono.element;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.UnitConverter;

public class SimpleVoteButton extends FrameLayout {

    ImageView heartImageView;

    final String ADDRESS_OF_RESOURCES = "game/global/vote/";
    final String NAME_OF_BACK_IMAGE = "heart.png";

    public SimpleVoteButton(Context context) {
        super(context);
    }

    private void changeSizeWithAnimation(float fromValue, float toValue) {
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", fromValue, toValue),
                PropertyValuesHolder.ofFloat("scaleY", fromValue, toValue));
        scaleDown.setDuration(100);
        scaleDown.start();
    }

    public void build(int buttonWidth, int buttonHeight) {
        //region SET HEART IMAGE VIEW
        FrameLayout.LayoutParams heartParams = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
        heartParams.gravity = Gravity.CENTER;
        // The heart is an ImageButton made non-clickable and non-focusable, so touches fall
        // through to this frame's listener.
        heartImageView = new ImageButton(getContext());
        heartImageView.setLayoutParams(heartParams);
        heartImageView.setClickable(false);
        heartImageView.setFocusable(false);
        // 2 dp converted to pixels for the current screen density, used as top padding only.
        int padding = (int) UnitConverter.convertDpToPixel(getContext(), 2);
        heartImageView.setPadding(0, padding, 0, 0);
        BackgroundHelper.setBackgroundFromAssets(heartImageView, ADDRESS_OF_RESOURCES + NAME_OF_BACK_IMAGE);

        addView(heartImageView);
        //endregion

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press grows the frame to 120%; a release animates 1.0 to 1.0,
                        // restoring normal size. Returning false keeps the event unconsumed.
                        changeSizeWithAnimation(1.0f, 1.2f);
                        break;
                    case MotionEvent.ACTION_UP:
                        changeSizeWithAnimation(1.0f, 1.0f);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * One cycle lasts 2000 ms, with scale 1 → 0.8 → 1 and alpha 1 → 0.2 → 1, repeated without end;
     * each call starts a new animator.
     */
    public void startAnimation() {
        if (heartImageView != null) {
            PropertyValuesHolder w = PropertyValuesHolder.ofFloat("scaleX", 1, 0.8f, 1);
            PropertyValuesHolder h = PropertyValuesHolder.ofFloat("scaleY", 1, 0.8f, 1);
            PropertyValuesHolder a = PropertyValuesHolder.ofFloat("alpha", 1, 0.2f, 1);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(heartImageView, w, h, a);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setDuration(2000);
            animator.start();
        }
    }

}

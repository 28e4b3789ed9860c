/*
 * Home image button in two variants, main home and games home, with a press-to-grow touch effect.
 * No image is set in the constructor. build sets both the background, chosen by the HomeIcon
 * value, and the FrameLayout layout params, so build must be called before the button shows its
 * image.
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

public class HomeButton extends AppCompatImageButton {
    final String ADDRESS_OF_RESOURCES = "game/global/navigation/";
    final String NAME_OF_MAIN_HOME_IMAGE = "main_home.png";
    final String NAME_OF_GAME_HOME_IMAGE = "game_home.png";

    /**
     * Icon choices for build, each with a fixed integer value readable through getValue.
     */
    public enum HomeIcon {
        MAIN_HOME_ICON(0),
        GAMES_HOME_ICON(1);

        int value;

        HomeIcon(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public HomeButton(Context context) {
        super(context);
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
                // Not consuming the event lets click listeners on the button still fire.
                return false;
            }
        });
    }

    /**
     * Scale animation lasting 100 ms that always starts from 1, so releasing sets the scale back
     * to 1 at once.
     */
    private void changeSizeWithAnimation(float size) {
        PropertyValuesHolder shrinkScaleXValuesHolder = PropertyValuesHolder.ofFloat("scaleX", 1, size);
        PropertyValuesHolder shrinkScaleYValuesHolder = PropertyValuesHolder.ofFloat("scaleY", 1, size);
        ObjectAnimator shrinkAnimator = ObjectAnimator.ofPropertyValuesHolder(this, shrinkScaleXValuesHolder, shrinkScaleYValuesHolder);
        shrinkAnimator.setDuration(100);
        shrinkAnimator.start();
    }

    public void build(int size, int height, int gravity, HomeIcon iconType) {
        switch (iconType) {
            case MAIN_HOME_ICON:
                BackgroundHelper.setBackgroundFromAssets(this, ADDRESS_OF_RESOURCES + NAME_OF_MAIN_HOME_IMAGE);
                break;
            case GAMES_HOME_ICON:
                BackgroundHelper.setBackgroundFromAssets(this, ADDRESS_OF_RESOURCES + NAME_OF_GAME_HOME_IMAGE);
                break;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, height);
        params.gravity = gravity;
        // Margins are a fifth of the width on each side, for example 20 px when size is 100.
        int m = size/5;

        params.setMargins(m, m, m, m);
        setLayoutParams(params);
    }
}

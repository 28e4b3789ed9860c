/*
 * Shows one word's image, chosen by a ColorItems value, as the background of a frame sized to a
 * given width, and gives the frame touch and idle animations. build must run after the
 * constructor: it stores the word, color item and width, copies the word's lock state, loads the
 * drawable, derives the height from the image's width-to-height ratio and installs a touch
 * listener. While isAnimatingOnTouch is true, pressing scales the tile toward 1.2 and releasing
 * scales it toward 1.0. changeItemDrawable plays a shrink-to-zero then grow-back scale, and
 * startSimpleBallonAnimation starts an endless small drift and sway after a random delay.
 */
package com.mirono.mirono.mirono.element;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.mirono.enumeration.ColorItems;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.util.GamePackageManager;

import java.util.Random;

public class ListColorItemView extends FrameLayout {


    static final String ADDRESS_OF_RESOURCES = "game/";
    static final String COLOR_ITEMS_PREFIX = "";

    Drawable imageDrawable;

    private ColorItems colorItem;

    Word mWord;
    private int colorItemWidth, colorItemHeight;
    /**
     * isAnimatingOnTouch gates the press and release scaling in the touch listener; isAnimated
     * becomes true once startSimpleBallonAnimation has been called and is never reset in this
     * class.
     */
    boolean isAnimatingOnTouch = true, isAnimated = false;

    private boolean shouldContinueAnimation = true;
    private boolean isLocked = false;

    public boolean isShouldContinueAnimation() {
        return shouldContinueAnimation;
    }

    public void setShouldContinueAnimation( boolean shouldContinueAnimation) {
        this.shouldContinueAnimation = shouldContinueAnimation;
    }

    public boolean isAnimated() {
        return isAnimated;
    }

    public ListColorItemView(Context context) {
        super(context);
    }


    public boolean isLocked() {
        return isLocked;
    }

    public void setIsLocked(boolean isLocked){
        this.isLocked = isLocked;
    }

    public boolean isAnimatingOnTouch() {
        return isAnimatingOnTouch;
    }

    public void setIsAnimatingOnTouch(boolean isAnimatingOnTouch) {
        this.isAnimatingOnTouch = isAnimatingOnTouch;
    }

    /**
     * Call this once before the view is laid out, since it replaces the layout params. The lock
     * flag is taken from the word and replaces any value set earlier through setIsLocked.
     */
    public void build(Word mWord, final ColorItems colorItem, int colorItemWidth) {

         this.mWord = mWord;
        this.colorItem = colorItem;
        this.colorItemWidth = colorItemWidth;

        Word word = mWord;
        isLocked = word.isLocked();


        imageDrawable = GamePackageManager.getColorWordDrawable(getContext(), this.mWord, colorItem);

        BackgroundHelper.setViewBackground(this, imageDrawable);
        // Height follows the drawable's aspect ratio: width 300 with a 600x400 image gives ratio
        // 1.5 and height 200, and the cast truncates any fraction.
        colorItemHeight = (int) (colorItemWidth / getImageSideRatio());

        setLayoutParams(new LayoutParams(colorItemWidth, colorItemHeight));

        // The listener returns false for every event, so the view's own touch handling still runs
        // after the scale animation starts.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isAnimatingOnTouch){
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        changeSizeWithAnimation(1.2f);
                        break;
                    case MotionEvent.ACTION_UP:
                        changeSizeWithAnimation(1f);
                        break;
                }
                return false;
            }
        });

    }





    /**
     * Runs two 200 ms scale animations back to back: the first shrinks X and Y from 1 to 0, and
     * its end listener starts the second, which grows them from 0 to 1. The tile disappears and
     * reappears in about 400 ms.
     */
    public void changeItemDrawable(final ColorItems colorItem, float halfScale, final float last) {

        PropertyValuesHolder propertyValuesHolderBouncingScaleXFirst = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
        PropertyValuesHolder propertyValuesHolderBouncingScaleYFirst = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
        PropertyValuesHolder propertyValuesHolderBouncingScaleXSecond = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
        PropertyValuesHolder propertyValuesHolderBouncingScaleYSecond = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);

        ObjectAnimator bounceAnimatorFirst = ObjectAnimator.ofPropertyValuesHolder(ListColorItemView.this, propertyValuesHolderBouncingScaleXFirst, propertyValuesHolderBouncingScaleYFirst);
        bounceAnimatorFirst.setDuration(200);

        final ObjectAnimator bounceAnimatorSecond = ObjectAnimator.ofPropertyValuesHolder(ListColorItemView.this, propertyValuesHolderBouncingScaleXSecond, propertyValuesHolderBouncingScaleYSecond);
        bounceAnimatorSecond.setDuration(200);

        bounceAnimatorFirst.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                bounceAnimatorSecond.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


        bounceAnimatorFirst.start();
    }

    /**
     * Always animates from scale 1.0 to fixedScale over 200 ms with a bounce interpolator,
     * whatever the current scale is; 1.2 enlarges the tile by a fifth.
     */
    private void changeSizeWithAnimation(float fixedScale) {
        PropertyValuesHolder propertyValuesHolderBouncingScaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, fixedScale);
        PropertyValuesHolder propertyValuesHolderBouncingScaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, fixedScale);

        ObjectAnimator bounceAnimatorFirst = ObjectAnimator.ofPropertyValuesHolder(ListColorItemView.this, propertyValuesHolderBouncingScaleX, propertyValuesHolderBouncingScaleY);
        bounceAnimatorFirst.setDuration(200);
        bounceAnimatorFirst.setInterpolator(new BounceInterpolator());

        bounceAnimatorFirst.start();
    }

    /**
     * Intrinsic width divided by intrinsic height, so a 600x400 image gives 1.5; returns 0 when no
     * drawable has been loaded.
     */
    public float getImageSideRatio() {
        if (imageDrawable != null) {
            return (float) imageDrawable.getIntrinsicWidth() / (float) imageDrawable.getIntrinsicHeight();
        }
        return 0;
    }

    /**
     * getX and getY are read at call time, so the drift is centred on wherever the view sits when
     * this is called.
     */
    public void startSimpleBallonAnimation() {
        isAnimated = true;
        Random random = new Random();

        int trendX;
        // nextInt may be negative, so the remainder can be -1, 0 or 1; only even values give 0 and
        // pick +1, and every odd value, positive or negative, picks -1.
        if ((random.nextInt() % 2) == 0) {
            trendX = 1;
        } else {
            trendX = -1;
        }
        // A cycle lasts 4000 to 5999 ms and the start waits 1500 to 3499 ms, so tiles started
        // together fall out of step.
        int time = 4000 + random.nextInt(2000);
        int delay = 1500 + random.nextInt(2000);
        // The keyframes move X 5 pixels in the chosen direction, then 5 pixels the other way, then
        // back, and Y does the same vertically. Because the path ends at its start, the infinite
        // linear repeat loops without a jump.
        PropertyValuesHolder translateXFirst = PropertyValuesHolder.ofFloat("X", getX(), getX() + (trendX * 5), getX() - (trendX * 5), getX());
        PropertyValuesHolder translateYFirst = PropertyValuesHolder.ofFloat("Y", getY(), getY() + 5, getY() - 5, getY());
        ObjectAnimator objectAnimatorTranslate = ObjectAnimator.ofPropertyValuesHolder(ListColorItemView.this, translateXFirst, translateYFirst);
        objectAnimatorTranslate.setDuration(time);
        objectAnimatorTranslate.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimatorTranslate.setInterpolator(new LinearInterpolator());

        // Rotation swings by 5 degrees in the same direction as the X drift and uses half the
        // duration, so it makes two swings per drift cycle.
        ObjectAnimator objectAnimatorRotation = ObjectAnimator.ofFloat(ListColorItemView.this, "rotation", 0, (trendX * 5), -(trendX * 5), 0);
        objectAnimatorRotation.setDuration(time / 2);
        objectAnimatorRotation.setRepeatCount(ValueAnimator.INFINITE);

        objectAnimatorRotation.setInterpolator(new LinearInterpolator());

        AnimatorSet scaleColorAnimators = new AnimatorSet();
        scaleColorAnimators.play(objectAnimatorTranslate).with(objectAnimatorRotation);

        // The delay applies to the whole set, so drift and sway begin together; nothing in this
        // class cancels them.
        scaleColorAnimators.setStartDelay(delay);
        scaleColorAnimators.start();


    }


}

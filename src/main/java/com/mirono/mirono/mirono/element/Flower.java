/*
 * Shows a sunflower image loaded from assets. build sizes it to a given height, with the width
 * taken from the image's aspect ratio, and can mirror and rotate it. startAnimation then makes it
 * sway by squashing and stretching around its bottom centre. build must run first: it loads the
 * shared drawable that sets the width and stores the height and width used as the pivot.
 */
package com.mirono.mirono.mirono.element;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.mirono.mirono.game.util.BackgroundHelper;

import java.util.Random;

public class Flower extends AppCompatImageView {

    final static String ADDRESS_OF_IMAGES = "game/global/flower/images/";
    final static String NAME_OF_IMAGE = "sun_flower.png";
    int height;
    int width;
    /**
     * Static, so one drawable is shared by all flowers and is replaced each time any instance runs
     * build.
     */
    static Drawable imageDrawable;

    private Context mContext;

    AnimatorSet animatorSet;
    private static final long TIME_OF_SCALE_CHANGE_IMAGE = 1500L;

    public Flower(Context context) {
        super(context);
        this.mContext = context;
    }

    public void build(int height, boolean isFlip, float rotation) {
        imageDrawable = BackgroundHelper.setBackgroundFromAssets(this, ADDRESS_OF_IMAGES + NAME_OF_IMAGE);
        if (isFlip) {
            this.setScaleX(-1);
        }
        this.height = height;
        // Width follows the image's aspect ratio, e.g. height 300 with ratio 0.5 gives width 150.
        width = (int) (height * getImageSideRatio());

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        this.setLayoutParams(params);

        this.setRotation(rotation);
    }

    public void startAnimation() {
        Random random = new Random();
        // The parity of a random number picks the direction: +1 makes the flower narrower and
        // taller, -1 wider and shorter.
        int i = random.nextInt(2000);
        float multiplyNum = 1;
        if (i % 2 == 0) {
            multiplyNum = 1;
        } else {
            multiplyNum = -1;
        }

        // Keeps a mirrored flower mirrored: with scaleX -1 and multiplyNum 1, x runs -1, -0.95, -1
        // while y runs 1, 1.05, 1.
        float xSign = this.getScaleX() < 0 ? -1F : 1F;
        float xScaleTo = xSign;
        float xScaleFrom = xSign * ((multiplyNum * -0.05F) + 1);
        float xScaleEnd = xSign;
        float yScaleTo = 1F;
        float yScaleFrom = (multiplyNum * 0.05F) + 1;
        float yScaleEnd = 1F;

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", xScaleTo, xScaleFrom, xScaleEnd);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", yScaleTo, yScaleFrom, yScaleEnd);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, scaleX, scaleY);
        animator.setDuration(TIME_OF_SCALE_CHANGE_IMAGE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        // Repeat count 2 means three 1500 ms cycles, about 4.5 s in all, and then the animation
        // stops.
        animator.setRepeatCount(2);
        animator.setInterpolator(new LinearInterpolator());

        // The pivot is the bottom centre, so the base stays fixed while the top moves.
        this.setPivotY(height);
        this.setPivotX(width / 2);


        // A single AnimatorSet is created once and kept in a field, so endAnimation can stop
        // whichever run is active.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
        }
        animatorSet.play(animator);
        animatorSet.start();
    }

    public void endAnimation() {
        if (animatorSet != null) {
            if (animatorSet.isRunning()) {
                animatorSet.end();
            }
        }
    }

    public float getImageSideRatio() {
        if (imageDrawable != null) {
            return ((float) imageDrawable.getIntrinsicWidth() / (float) imageDrawable.getIntrinsicHeight());
        }
        // Returns 0 when no drawable has been loaded yet, which would make build produce a width
        // of 0.
        return 0;
    }
}

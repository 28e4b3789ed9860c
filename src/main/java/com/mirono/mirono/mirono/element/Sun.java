/*
 * Two-layer sun drawing in a frame: a background image sized to the full sun and a smaller
 * foreground image centred on top of it. build must be called before startAnimation, since build
 * creates both image views. startAnimation then spins the background slowly through a stored
 * animator set, and endAnimation stops that same set.
 */
package com.mirono.mirono.mirono.element;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mirono.mirono.game.util.BackgroundHelper;

public class Sun extends FrameLayout {

    /**
     * Context kept from the constructor and used to create the child image views.
     */
    private Context mContext;

    private ImageView backgroundImageView;
    private ImageView foregroundImageView;

    static final String ADDRESS_OF_IMAGES = "game/global/sun/images/";

    static final String NAME_OF_BACKGROUND_IMAGE = "sun_background.png";
    static final String NAME_OF_FOREGROUND_IMAGE = "sun_foreground.png";

    /**
     * One full background turn takes 17.5 seconds.
     */
    private static final long TIME_OF_BACKGROUND_IMAGE_ROTATION = 17500;
    private static final long TIME_OF_SCALE_CHANGE_FOREGROUND_IMAGE = 5000;

    AnimatorSet animatorSet;


    public Sun(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Order matters: this frame's layout params are set first, then the children are created.
     */
    public void build(int sunWidth, int sunHeight, float innerSunScale) {
        buildMainLayout();
        buildImages(sunWidth, sunHeight, innerSunScale);
    }

    private void buildMainLayout() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        setLayoutParams(params);
    }

    private void buildImages(int sunWidth, int sunHeight, float innerSunScale) {
        //region Background Image View
        backgroundImageView = new ImageView(mContext);
        FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(sunWidth, sunHeight);
        backgroundParams.gravity = Gravity.CENTER;
        backgroundImageView.setLayoutParams(backgroundParams);
        BackgroundHelper.setBackgroundFromAssets(backgroundImageView, ADDRESS_OF_IMAGES + NAME_OF_BACKGROUND_IMAGE);
        //endregion
        //region Foreground Image View
        foregroundImageView = new ImageView(mContext);
        // The foreground is scaled by innerSunScale, e.g. 400×400 with 0.6 gives 240×240,
        // truncated to int.
        FrameLayout.LayoutParams foregroundParams = new FrameLayout.LayoutParams(
                (int) (sunWidth * innerSunScale),
                (int) (sunHeight * innerSunScale));
        foregroundParams.gravity = Gravity.CENTER;
        foregroundImageView.setLayoutParams(foregroundParams);
        BackgroundHelper.setBackgroundFromAssets(foregroundImageView, ADDRESS_OF_IMAGES + NAME_OF_FOREGROUND_IMAGE);
        //endregion
        addView(backgroundImageView);
        addView(foregroundImageView);
    }

    public void startAnimation() {
        //region Background Image View Rotation Animation
        ObjectAnimator rotation = ObjectAnimator.ofFloat(backgroundImageView, "rotation", new float[]{0f, 360f});
        rotation.setDuration(TIME_OF_BACKGROUND_IMAGE_ROTATION);
        rotation.setRepeatMode(ObjectAnimator.INFINITE);
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        //endregion
        if (animatorSet == null)
            animatorSet = new AnimatorSet();
        animatorSet.play(rotation);
        animatorSet.start();
    }

    /**
     * Ends the set only while it is running; with no earlier startAnimation call, nothing happens.
     */
    public void endAnimation() {
        if (animatorSet != null) {
            if (animatorSet.isRunning())
                animatorSet.end();
        }
    }
}

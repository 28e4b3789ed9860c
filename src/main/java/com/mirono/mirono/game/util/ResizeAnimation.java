/*
 * The framework passes the view's size to initialize, which records it as the start; each frame
 * then writes interpolated values into the view's layout params and requests a new layout.
 */
package com.mirono.mirono.game.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates the layout width and height of a view from its current size to the target size.
 */
public class ResizeAnimation extends Animation {

    private View view;
    private int targetWidth;
    private int targetHeight;
    private int startWidth;
    private int startHeight;

    public ResizeAnimation(View view, int targetWidth, int targetHeight) {
        this.view = view;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        startWidth = width;
        startHeight = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // With start 100, target 300 and interpolated time 0.5, the width becomes 100 + 200 × 0.5
        // = 200; the int cast drops any fraction.
        view.getLayoutParams().width = startWidth + (int) ((targetWidth - startWidth) * interpolatedTime);
        view.getLayoutParams().height = startHeight + (int) ((targetHeight - startHeight) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Returning true tells the framework that this animation changes the view's bounds.
        return true;
    }
}

/*
 * An image view that puts the lock picture from the global assets into its background and keeps
 * that drawable to report its width-to-height ratio.
 */
package com.mirono.mirono.mirono.element;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import com.mirono.mirono.game.util.BackgroundHelper;

public class Lock extends AppCompatImageView {
    static final String ADDRESS_OF_IMAGES = "game/global/lock/lock.png";

    Drawable imageDrawable;

    public Lock(Context context) {
        super(context);

        imageDrawable = BackgroundHelper.setBackgroundFromAssets(this, ADDRESS_OF_IMAGES);
    }

    /**
     * Intrinsic width over height, so a 120x160 picture gives 0.75; returns 0 when no drawable was
     * loaded.
     */
    public float getImageSideRatio() {
        if (imageDrawable != null) {
            return (float) imageDrawable.getIntrinsicWidth() / (float) imageDrawable.getIntrinsicHeight();
        }
        return 0;
    }




}

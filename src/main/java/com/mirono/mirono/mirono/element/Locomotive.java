/*
 * An image view that shows the locomotive picture from the game-categories assets as its image
 * content and reports that picture's width-to-height ratio from its intrinsic size, or 0 when no
 * drawable was loaded.
 */
package com.mirono.mirono.mirono.element;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import com.mirono.mirono.game.util.BackgroundHelper;

public class Locomotive extends AppCompatImageView {
    static final String ADDRESS_OF_GAME_CATEGORIES_IMAGES = "game/game_categories/";
    static final String NAME_OF_LOCOMOTIVE_IMAGE = "locomotive.png" ;
    Drawable imageDrawable;


    public Locomotive(Context context) {
        super(context);
        imageDrawable =  BackgroundHelper.getDrawableFromAssets(context, ADDRESS_OF_GAME_CATEGORIES_IMAGES + NAME_OF_LOCOMOTIVE_IMAGE);
        // The picture is set as the image content rather than the background, so the view's scale
        // type controls how it fits.
        setImageDrawable(imageDrawable);


    }



    public float getImageSideRatio() {
        if (imageDrawable != null) {
            return (float) imageDrawable.getIntrinsicWidth() / (float) imageDrawable.getIntrinsicHeight();
        }
        return 0;
    }







}

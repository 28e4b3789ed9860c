/*
 * Image view that shows one letter picture loaded from assets by name.
 */
package com.mirono.mirono.mirono.element;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import com.mirono.mirono.game.util.BackgroundHelper;

public class SimpleLetter extends AppCompatImageView {

    static final String ADDRESS_OF_LETTER_IMAGES = "game/global/letter/images/letters";

    public SimpleLetter(Context context, String name) {
        super(context);
        // The name becomes the file stem, so the path is the letters folder plus "/", the name and
        // ".png".
        setImageDrawable(BackgroundHelper.getDrawableFromAssets(context, ADDRESS_OF_LETTER_IMAGES + "/" + name + ".png"));
    }

}

/*
 * A non-interactive image view that shows a shape's shadow, the target a shape is dropped onto.
 * build loads "game/finding_shapes/shadows/" plus "s", the word name and ".png". For example,
 * "star" gives "shadows/sstar.png". It also keeps the shape name, so the owner can check whether a
 * dropped shape matches, and the drawable, so getImageSideRatio can measure it.
 */
package com.mirono.mirono.mirono.element;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.mirono.model.Word;

@SuppressLint("ViewConstructor")
public class ShapeShadowInShadowGame extends AppCompatImageView {

    Drawable imageDrawable;

    Context mContext;

    String shapeName;

    static final String ADDRESS_OF_SHAPE_CARDS_GAME_RESOURCES = "game/finding_shapes/";

    public String getShapeName() { return shapeName; }

    public ShapeShadowInShadowGame(Context context) {
        super(context);

        mContext = context;
    }

    public void build(Word word) {

        shapeName = word.getWordName();
        String name = word.getWordName();

        imageDrawable = BackgroundHelper.getDrawableFromAssets(mContext,
                ADDRESS_OF_SHAPE_CARDS_GAME_RESOURCES +
                        "shadows/" + "s" +
                        name + ".png");
        setImageDrawable(imageDrawable);
    }

    public float getImageSideRatio() {
        return DisplayScreenUtils.getImageSideRatio(imageDrawable);
    }
}

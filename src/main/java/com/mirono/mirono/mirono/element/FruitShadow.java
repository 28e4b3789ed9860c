package com.mirono.mirono.mirono.element;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.util.GamePackageManager;

/**
 * Dark silhouette of a word image, drawn from the same drawable source as the matching Fruit.
 */
public class FruitShadow extends AppCompatImageView {
    Drawable imageDrawable;
    String fruitName;
    Context mContext;

    public FruitShadow(Context context) {
        super(context);

        mContext = context;
    }

    public String getFruitName() {
        return fruitName;
    }

    public void setFruitName(String imageName) {
        fruitName = imageName;
    }

    /**
     * Builds the shadow fruit from the assets using the passed word name
     */
    public void build(final Word word) {
        fruitName = word.getWordName();

        imageDrawable = GamePackageManager.getWordDrawable(mContext, word);
        //make a shadow of the fruit
        imageDrawable.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
        setImageDrawable(imageDrawable);
    }

    /**
     * @return the ratio of the fruit image's dimension (width / height)
     */
    public float getImageSideRatio() {
        return DisplayScreenUtils.getImageSideRatio(imageDrawable);
    }
}

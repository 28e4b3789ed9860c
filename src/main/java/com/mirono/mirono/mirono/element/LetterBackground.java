/*
 * Shows the grey placeholder image of one letter symbol and can fade it out. build stores the
 * symbol and loads the image from assets, naming it "dash_grey.png" for "-" and the lowercased
 * symbol plus "_grey.png" otherwise. The solved flag is only stored and returned for callers.
 */
package com.mirono.mirono.mirono.element;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.appcompat.widget.AppCompatImageView;

import com.mirono.mirono.game.util.BackgroundHelper;

public class LetterBackground extends AppCompatImageView {
    static final String ADDRESS_OF_LETTER_IMAGES = "game/global/letter/images/letters";

    static final int SCALE_CHANGE_DURATION = 250;

    private String letter;
    private boolean isSolved = false;
    /**
     * The loaded image is kept so getImageSideRatio can measure it.
     */
    private Drawable letterBackgroundImage;
    private Context mContext;

    public LetterBackground(Context context) {
        super(context);
        mContext = context;
    }

    public void build(String letterSymbol) {
        letter = letterSymbol;
        initialize();
        setLetterBackgroundImage();
    }

    public String getLetter() {
        return letter;
    }

    public boolean isSolved() {
        return isSolved;
    }

    public void setIsSolved(boolean isSolved) {
        this.isSolved = isSolved;
    }

    private void initialize() {
        setLetterBackgroundImage();
    }

    private void setLetterBackgroundImage() {
        StringBuilder letterBackgorundImageName = new StringBuilder();
        if (letter.equals("-")) {
            letterBackgorundImageName.append(ADDRESS_OF_LETTER_IMAGES);
            letterBackgorundImageName.append("/");
            letterBackgorundImageName.append("dash_grey.png");
        } else {
            letterBackgorundImageName.append(ADDRESS_OF_LETTER_IMAGES);
            letterBackgorundImageName.append("/");
            letterBackgorundImageName.append(letter.toLowerCase());
            letterBackgorundImageName.append("_grey.png");
        }
        letterBackgroundImage = BackgroundHelper.setBackgroundFromAssets(this,
                letterBackgorundImageName.toString());
    }

    /**
     * Fades to fully transparent after a 250 ms delay, the same value Letter uses before moving a
     * released letter; below API 14 it starts at once.
     */
    public void startHidingAnimation() {
        if (Build.VERSION.SDK_INT >= 14)
            animate().alpha(0).setStartDelay(SCALE_CHANGE_DURATION).start();
        else
            animate().alpha(0).start();
    }

    /**
     * Width over height of the grey image, or 0 if none was loaded.
     */
    public float getImageSideRatio() {
        if (letterBackgroundImage != null)
            return (float) letterBackgroundImage.getIntrinsicWidth() / (float) letterBackgroundImage.getIntrinsicHeight();
        else
            return 0;
    }
}

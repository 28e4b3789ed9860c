/*
 * Square frame showing the flower background image, sized from the screen's shorter side and moved
 * down by a margin. build runs in the constructor and can run again to recompute the sizes.
 */
package com.mirono.mirono.mirono.element;

import android.content.Context;
import android.widget.FrameLayout;

import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;

public class GreyFlowerBackground extends FrameLayout {
    /* CONSTS */
    static final String ADDRESS_OF_COVERFLOW_ALPHABET_RESOURCES = "game/game_categories/";
    static final String NAME_OF_FLOWER_BACKGROUND_ICON = "bg_flower.png";

    /* Elements */
    int screenWidth;
    int screenHeight;
    int buttonFlowerHeight;
    int buttonMargin;

    Context mContext;

    public GreyFlowerBackground(Context context) {
        super(context);
        this.mContext = context;
        build();
    }

    private void calculateDimensions() {
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        // Always work in landscape dimensions
        if (screenHeight > screenWidth) {
            int temp = screenHeight;
            screenHeight = screenWidth;
            screenWidth = temp;
        }
        // On a 1080 by 1920 screen the height is 1080, giving 138 px for the square and 27 px for
        // the margin.
        buttonFlowerHeight = (int) (screenHeight / 7.82);
        buttonMargin = buttonFlowerHeight / 5;
    }


    public void build() {
        calculateDimensions();
        LayoutParams flowerParams = new LayoutParams(
                buttonFlowerHeight,
                buttonFlowerHeight);

        BackgroundHelper.setBackgroundFromAssets(this, ADDRESS_OF_COVERFLOW_ALPHABET_RESOURCES + NAME_OF_FLOWER_BACKGROUND_ICON);
        // Places the view's top buttonMargin pixels down within its parent.
        setY(buttonMargin);
        setPadding(0, 2, 0, 0);
        setLayoutParams(flowerParams);
    }
}

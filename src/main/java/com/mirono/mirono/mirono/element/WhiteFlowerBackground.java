/*
 * Square frame with a flower background image, placed at given coordinates. The constructor stores
 * the size and position and builds at once, so the view is ready on return.
 */
package com.mirono.mirono.mirono.element;

import android.content.Context;
import android.graphics.Point;
import android.widget.FrameLayout;

import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;

public class WhiteFlowerBackground extends FrameLayout {

    int buttonFlowerHeight;

    int flowerX;
    int flowerY;

    Context mContext;

    int screenWidth, screenHeight;

    static final String ADDRESS_OF_COVERFLOW_ALPHABET_RESOURCES = "game/global/navigation/";
    static final String NAME_OF_FLOWER_BACKGROUND_ICON = "bg_flower.png";

    /**
     * The height argument sets both sides of the square, and the two coordinates become its drawn
     * top-left corner.
     */
    public WhiteFlowerBackground(Context context, int buttonFlowerHeight, int flowerX, int flowerY) {
        super(context);
        this.mContext = context;
        this.buttonFlowerHeight = buttonFlowerHeight;
        this.flowerX = flowerX;
        this.flowerY = flowerY;
        build();
    }

    private void calculateDimensions() {
        Point point = DisplayScreenUtils.getScreenSize(mContext);
        screenHeight = point.y;
        screenWidth = point.x;
        // treat the shorter side as height (landscape layout)
        if (screenHeight > screenWidth) {
            int temp = screenHeight;
            screenHeight = screenWidth;
            screenWidth = temp;
        }
        buttonFlowerHeight = (int) (screenHeight / 6.92);
    }

    public void build() {
        // A square of buttonFlowerHeight on each side, meant for a FrameLayout parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(buttonFlowerHeight, buttonFlowerHeight);
        BackgroundHelper.setBackgroundFromAssets(this, ADDRESS_OF_COVERFLOW_ALPHABET_RESOURCES + NAME_OF_FLOWER_BACKGROUND_ICON);
        // setX and setY set the drawn position in the parent's coordinates, so the given point
        // becomes the top-left corner.
        setX(flowerX);
        setY(flowerY);
        // Top padding is 2 raw pixels, not converted from dp.
        setPadding(0, 2, 0, 0);
        setLayoutParams(params);
    }


}

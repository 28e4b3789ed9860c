/*
 * Builds one square tile for a number game. The tile is a vertical LinearLayout with a pink
 * rounded background holding a single ImageView, whose picture is loaded from assets according to
 * the game's enum value. The constructor runs build, which first loads the drawable, then paints
 * the container background, then sizes and frames the image. The stored drawable is later read by
 * getImageSideRatio, so callers can scale the tile to the picture's proportions.
 */
package com.mirono.mirono.mirono.element;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.UnitConverter;
import com.mirono.mirono.mirono.enumeration.NumberGames;

public class NumberGameView extends LinearLayout {
    static final String ADDRESS_OF_IMAGES = "game/number_games_list/";
    static final String NAME_OF_IMAGES = "game_";
    private static final int PACKAGE_BACKGROUND_COLOR = Color.rgb(254, 99, 132);
    private static final int PACKAGE_DESCRIPTION_TEXT_COLOR = Color.rgb(255, 247, 2);
    ImageView imageView;
    Context mContext;
    NumberGames numberGames;
    Drawable imageDrawable;

    public NumberGameView(Context context, NumberGames numberGames, int size){
        super(context);
        mContext = context;
        this.numberGames = numberGames;
        build(size);
    }

    /**
     * Adds one to the enum value to form the file number, so a value of 0 yields
     * game/number_games_list/game_1.png and a value of 4 yields game_5.png.
     */
    private void getImageDrawable(){
        int gameNumber = numberGames.getValue() + 1;
        StringBuilder builder = new StringBuilder();
        builder.append(ADDRESS_OF_IMAGES);
        builder.append(NAME_OF_IMAGES);
        builder.append(gameNumber);
        builder.append(".png");
        imageDrawable = BackgroundHelper.getDrawableFromAssets(mContext, builder.toString());
    }

    /**
     * Loads the picture before anything uses it, then lays the image out as a size by size square.
     * The margin is 6dp converted to pixels, and after the second setMargins call the image has
     * 6dp on the sides and top and 18dp below.
     */
    private void build(int size){
        getImageDrawable();
        buildBackground();
        int margin = (int)UnitConverter.convertDpToPixel(mContext, 6);
        UnitConverter.convertSpToPixels(mContext, 16);
        setOrientation(VERTICAL);
        LinearLayout.LayoutParams params = new LayoutParams(size, size);
        params.setMargins(margin, 0, margin, 0);
        params.gravity = Gravity.CENTER;
        imageView = new ImageView(mContext);
        params.gravity = Gravity.CENTER;
        params.setMargins(margin, margin, margin, 3 * margin);
        imageView.setPadding(margin, margin, margin, margin);
        imageView.setLayoutParams(params);
        imageView.setImageDrawable(imageDrawable);
        addView(imageView);
        // The image gets its own white card with a 10dp corner radius and a 3dp pink stroke, drawn
        // behind the picture, which the 6dp padding keeps clear of the stroke.
        int cornerRadius = (int)UnitConverter.convertDpToPixel(mContext, 10);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setStroke(
                (int)UnitConverter.convertDpToPixel(mContext, 3),
                Color.rgb(248, 134, 158));
        BackgroundHelper.setViewBackground(imageView, gradientDrawable);
    }

    /**
     * Container background: pink fill, 10dp rounded corners and a 2dp darker pink stroke.
     */
    private void buildBackground(){
        int cornerRadius = (int)UnitConverter.convertDpToPixel(mContext, 10);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(PACKAGE_BACKGROUND_COLOR);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setStroke(
                (int)UnitConverter.convertDpToPixel(mContext, 2),
                Color.rgb(251, 62, 102));
        // View.setBackground exists only from API level 16, so older devices fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16)
            setBackground(gradientDrawable);
        else
            setBackgroundDrawable(gradientDrawable);
    }

    /**
     * It is used for calculating the resized image.
     * */
    public float getImageSideRatio(){
        // Width over height of the loaded picture, e.g. a 300 by 200 drawable gives 1.5; returns 0
        // when no drawable is held.
        if (imageDrawable != null)
            return (float)imageDrawable.getIntrinsicWidth()/(float)imageDrawable.getIntrinsicHeight();
        else
            return 0.0f;
    }

}

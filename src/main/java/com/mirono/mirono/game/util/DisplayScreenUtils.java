/*
 * Computes pixel sizes for the screen, drawables and text. getScreenSize casts the context to
 * Activity, so a non-Activity context throws ClassCastException. The drawable helpers derive one
 * side from the other through the intrinsic width-to-height ratio, and the text helpers measure
 * with a Paint.
 */
package com.mirono.mirono.game.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.view.Display;
import android.widget.TextView;

public class DisplayScreenUtils {
    public static Point getScreenSize(Context context) {



        Display display = ((Activity) context).getWindowManager ().getDefaultDisplay ();
        Point size;
        // API 13 added Display.getSize; older versions fall back to getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            size = new Point();
            display.getSize (size);

        } else {
            int width = display.getWidth ();
            int height = display.getHeight ();
            size = new Point (width, height);
        }


        return size;

    }

    /**
     * Width divided by height, e.g. 200x100 gives 2.0; a null drawable gives 0.
     */
    public static float getImageSideRatio(Drawable drawable) {
        float ratio = 0 ;
        if (drawable != null)
            ratio = (float)drawable.getIntrinsicWidth()/(float)drawable.getIntrinsicHeight();

        return ratio;
    }


    /**
     * Keeps the aspect ratio: width 300 with ratio 2.0 gives height 150.
     */
    public static float getHeight(Drawable drawable, float width) {
        if (drawable == null)
            return 0;
        return width/getImageSideRatio(drawable);
    }

    /**
     * Inverse of getHeight: height 150 with ratio 2.0 gives width 300.
     */
    public static float getWidth(Drawable drawable, float height) {
        if (drawable == null)
            return 0;
        return height * getImageSideRatio(drawable);
    }


    /**
     * Measures the bounds of the view's current text using the view's own paint.
     */
    public static Rect getTextBounds(TextView textView) {
        Rect bounds = new Rect();
        Paint textPaint = textView.getPaint();
        textPaint.getTextBounds(textView.getText().toString(), 0, textView.getText().length(), bounds);
        return bounds;
    }

    /**
     * Uses a fresh TextPaint so no view's paint is changed; the result is the advance width at the
     * given size and typeface.
     */
    public static float measureText(String text, float textSize, Typeface typeface){
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeface);
        float textWidth = textPaint.measureText(text);
        return textWidth;
    }

}

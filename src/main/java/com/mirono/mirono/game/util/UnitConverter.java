/*
 * Converts between dp, sp and pixels using the context's display metrics.
 */
package com.mirono.mirono.game.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class UnitConverter {

    public static float convertDpToPixel(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // At density 2, 10 dp gives 20 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static float convertPixelsToDp(Context context, float px) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return px / metrics.density;
    }

    public static int convertSpToPixels(Context context, float sp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The int cast truncates: 14 sp at a scaled density of 1.5 is 21 px, and 10.5 sp gives 15
        // rather than 15.75.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }

    public static float convertPixelsToSp(Context context, float px) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // scaledDensity includes the user's font-size setting, unlike density.
        return px / metrics.scaledDensity;
    }
}

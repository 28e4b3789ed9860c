/*
 * Loads images and raw streams from the app's assets and applies them as view backgrounds. Every
 * asset loader catches IOException and returns null instead of throwing, so callers must handle
 * null. Setting a background uses setBackground on API 16 and later and the older
 * setBackgroundDrawable below it. setRoundedRectBackground builds a GradientDrawable from sizes
 * given in dp.
 */
package com.mirono.mirono.game.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class BackgroundHelper {
    /**
     * When the asset is missing or unreadable, the stack trace is logged and the null drawable is
     * still applied, which clears any existing background, and null is returned.
     */
    public static Drawable setBackgroundFromAssets(View view, String resName) {
        Drawable d = null;
        try {
            InputStream ims = view.getContext().getAssets().open(resName);
            d = Drawable.createFromStream(ims, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        setViewBackground(view, d);
        return d;
    }


    /**
     * SuppressLint is needed because setBackground exists only from API 16, and the version check
     * ensures it is reached only there.
     */
    @SuppressLint("NewApi")
    public static void setViewBackground(View view, Drawable background) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    public static Drawable getDrawableFromAssets(Context context, String resName) {
        Drawable d = null;
        AssetManager assetManager = context.getAssets();
        try {
            InputStream ims = assetManager.open(resName);
            d = Drawable.createFromStream(ims, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Unlike the other loaders, this one swallows an IOException without logging. It also returns
     * null when BitmapFactory cannot decode the stream.
     */
    public static Bitmap getBitmapFromAsset(Context context, String resName) {
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;
        try {
            InputStream istr = assetManager.open(resName);
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
        }
        return bitmap;
    }

    /**
     * The caller receives an open stream and is responsible for closing it; null means the asset
     * could not be opened.
     */
    public static InputStream getInputStreamFromAsset(Context context, String resName) {
        AssetManager assetManager = context.getAssets();
        InputStream istr = null;

        try {
            istr = assetManager.open(resName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return istr;
    }

    /**
     * radius and borderWidth are in dp; each is converted to pixels and then truncated by the int
     * cast, so 12.75 px becomes 12. background and borderColor are color ints.
     */
    public static void setRoundedRectBackground(View view, int background, int borderColor, int radius, int borderWidth) {

        int pixelsRadius = (int) UnitConverter.convertDpToPixel(view.getContext(), radius);

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(background);

        shape.setCornerRadius(pixelsRadius);

        //set border

        int pixelsBorder = (int) UnitConverter.convertDpToPixel(view.getContext(), borderWidth);
        shape.setStroke(pixelsBorder, borderColor);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(shape);
        } else {
            view.setBackgroundDrawable(shape);
        }

    }

    /**
     * Decodes a drawable resource id directly into a bitmap; BitmapFactory returns null when the
     * resource cannot be decoded.
     */
    public static Bitmap getBitmapFromDrawable(Context context, int drawableId) {

        Bitmap b = BitmapFactory.decodeResource(context.getResources(), drawableId);

        return b;
    }

}

/*
 * Caches one Typeface per asset path in a static map, so each font file is read from assets only
 * on its first request and then shared.
 */
package com.mirono.mirono.game.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontManager {

    private static HashMap<String, Typeface> fontsCache = new HashMap<String, Typeface>();

    public static Typeface getTypeface(Context context, String fontAddress) {
        Typeface typeface = fontsCache.get(fontAddress);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontAddress);
            fontsCache.put(fontAddress, typeface);
        }
        return typeface;
    }
}

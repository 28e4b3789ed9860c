/*
 * Applies bundled font assets to Android views. Each Typeface is loaded from assets at most once
 * and cached in a per-font static field and in fontsMap. setViewGroupFont walks a view tree
 * depth-first: processViewGroup loads the requested font, then recurses into nested ViewGroups
 * through the private overload and styles each leaf with setChildViewFont. setViewFont styles a
 * single view the same way. getTypefaceFromAssets skips the cache and creates a new Typeface on
 * each call. A positive fontSize is set in raw pixels; zero or less keeps each view's current
 * size.
 */
package com.mirono.mirono.game.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.mirono.mirono.game.enumeration.Font;

import java.util.HashMap;

public class FontUtils {

    /**
     * Maps each Font to its path under the assets root, filled once in the static block.
     */
    private static HashMap<Font, String> fontsAddresses = new HashMap<Font, String>();

    /**
     * Read by setChildViewFont, so the requested font must be loaded by getFontsFromAssets before
     * views are styled, or a null typeface is passed.
     */
    private static HashMap<Font, Typeface> fontsMap ;

    /**
     * Each field mirrors a fontsMap entry; null means that font has not been loaded yet.
     */
    private  static Typeface baranTypeface;
    private  static Typeface farnazTypeface;
    private  static Typeface homaTypeface;
    private  static Typeface koodakTypeface;
    private  static Typeface mitraTypeface;
    private  static Typeface royaTypeface;
    private  static Typeface titrTypeface;
    private  static Typeface trafficTypeface;
    private  static Typeface yekanTypeface;
    private  static Typeface stanLeeTypeface;

    static {
        fontsAddresses.put(Font.BARAN, "font/BBaran.ttf");
        fontsAddresses.put(Font.FARNAZ, "font/BFarnaz.ttf");
        fontsAddresses.put(Font.HOMA, "font/BHoma.ttf");
        fontsAddresses.put(Font.KOODAK, "font/BKoodak.ttf");
        fontsAddresses.put(Font.MITRA, "font/BMitra.ttf");
        fontsAddresses.put(Font.ROYA, "font/BRoya.ttf");
        fontsAddresses.put(Font.TITR, "font/BTitr.ttf");
        fontsAddresses.put(Font.TRAFFIC, "font/BTraffic.ttf");
        fontsAddresses.put(Font.YEKAN, "font/BYekan.ttf");
        fontsAddresses.put(Font.STANLEE, "font/StanLee-Bold.otf");
        fontsMap = new HashMap<Font, Typeface>();
    }

    /**
     * Only the root's descendants are styled, never the root itself, because processViewGroup
     * iterates over the children.
     */
    public static void setViewGroupFont(Context context, Font font, int fontSize, ViewGroup rootView) {

        AssetManager assets = context.getAssets();
        processViewGroup(assets, rootView, font, fontSize);

    }
    public static void setViewFont(Context context, View view, Font font, int fontSize) {
        AssetManager assets = context.getAssets();
        // Loading must come before setChildViewFont, which reads the typeface from fontsMap.
        getFontsFromAssets(assets, font);
        setChildViewFont(view, font, fontSize);
    }
    /**
     * Not cached: each call reads the asset again and returns a new Typeface.
     */
    public static Typeface getTypefaceFromAssets(Context context, Font font) {
        return Typeface.createFromAsset(context.getAssets(), fontsAddresses.get(font));
    }
    private static void processViewGroup(AssetManager assets, ViewGroup rootView, Font font, int fontSize) {

        // Runs for every nested group, but after the first load the null check in
        // getFontsFromAssets makes it skip the asset read.
        getFontsFromAssets(assets, font);

        for (int i = 0; i < rootView.getChildCount(); i++) {
            View v = rootView.getChildAt(i);


            // Nested groups recurse, so leaves at any depth are reached; children that are not
            // groups go to setChildViewFont.
            if (v instanceof ViewGroup) {

                setViewGroupFont(assets, (ViewGroup) v, font, fontSize);

            } else {
                setChildViewFont(v, font, fontSize);
            }
        }
    }
    /**
     * Private overload, told apart from the public one by its AssetManager parameter; it only
     * re-enters processViewGroup.
     */
    private static void setViewGroupFont(AssetManager assets, ViewGroup rootView, Font font, int fontSize) {

        processViewGroup(assets, rootView, font, fontSize);

    }
    /**
     * The checks are not exclusive: EditText, Button and CheckedTextView all extend TextView, so
     * they match the first block and their own block, which repeat the same settings. Views that
     * are not TextViews are left unchanged.
     */
    private static void setChildViewFont(View v, Font font, int fontSize) {
        if (v instanceof TextView) {
            TextView textView = (TextView) v;

            textView.setTypeface(fontsMap.get(font));

            if (fontSize > 0 ) {
                // COMPLEX_UNIT_PX ignores screen density, so a fontSize of 48 is 48 pixels on
                // every device.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            }

        }
        if (v instanceof EditText) {
            EditText editText = (EditText) v;
            editText.setTypeface(fontsMap.get(font));

            if (fontSize > 0 ) {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            }

        }
        if (v instanceof Button) {
            Button button = (Button) v;
            button.setTypeface(fontsMap.get(font));

            if (fontSize > 0 ) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            }

        }
        if (v instanceof CheckedTextView) {

            CheckedTextView checkedTextView = (CheckedTextView) v;

            checkedTextView.setTypeface(fontsMap.get(font));

            if (fontSize > 0 ) {
                checkedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            }

        }

    }

    /**
     * Each branch needs both a matching font and an unset field, so a font is read from assets
     * only on its first request while the class stays loaded, and only the requested font is
     * loaded.
     */
    private static void getFontsFromAssets(AssetManager assets, Font font) {

        if (font == Font.BARAN && FontUtils.baranTypeface == null) {

            FontUtils.baranTypeface = Typeface.createFromAsset(assets, fontsAddresses.get(Font.BARAN));
            fontsMap.put(Font.BARAN, baranTypeface);

        }
        if (font == Font.FARNAZ && FontUtils.farnazTypeface == null) {

            FontUtils.farnazTypeface = Typeface.createFromAsset(assets, fontsAddresses.get(Font.FARNAZ));
            fontsMap.put(Font.FARNAZ, farnazTypeface);

        }
        if (font == Font.HOMA && FontUtils.homaTypeface == null) {

            FontUtils.homaTypeface = Typeface.createFromAsset(assets, fontsAddresses.get(Font.HOMA));
            fontsMap.put(Font.HOMA, homaTypeface);

        }
        if (font == Font.KOODAK && FontUtils.koodakTypeface == null) {

            FontUtils.koodakTypeface = Typeface.createFromAsset(assets, fontsAddresses.get(Font.KOODAK));
            fontsMap.put(Font.KOODAK, koodakTypeface);

        }
        if (font == Font.MITRA && FontUtils.mitraTypeface == null) {

            FontUtils.mitraTypeface = Typeface.createFromAsset(assets, fontsAddresses.get(Font.MITRA));
            fontsMap.put(Font.MITRA, mitraTypeface);

        }
        if (font == Font.ROYA && FontUtils.royaTypeface == null) {

            FontUtils.royaTypeface = Typeface.createFromAsset(assets, fontsAddresses.get(Font.ROYA));
            fontsMap.put(Font.ROYA, royaTypeface);

        }
        if (font == Font.TITR && FontUtils.titrTypeface == null) {

            FontUtils.titrTypeface = Typeface.createFromAsset(assets, fontsAddresses.get(Font.TITR));
            fontsMap.put(Font.TITR, titrTypeface);

        }
        if (font == Font.TRAFFIC && FontUtils.trafficTypeface == null) {

            FontUtils.trafficTypeface = Typeface.createFromAsset(assets, fontsAddresses.get(Font.TRAFFIC));
            fontsMap.put(Font.TRAFFIC, trafficTypeface);

        }
        if (font == Font.YEKAN && FontUtils.yekanTypeface == null) {

            FontUtils.yekanTypeface = Typeface.createFromAsset(assets, fontsAddresses.get(Font.YEKAN));
            fontsMap.put(Font.YEKAN, yekanTypeface);

        }
        if (font == Font.STANLEE&& FontUtils.stanLeeTypeface == null) {

            FontUtils.stanLeeTypeface = Typeface.createFromAsset(assets, fontsAddresses.get(Font.STANLEE));
            fontsMap.put(Font.STANLEE, stanLeeTypeface);

        }

    }
}

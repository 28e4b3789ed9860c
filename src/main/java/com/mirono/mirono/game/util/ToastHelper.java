/*
 * Builds and shows toasts, passing the toast's view to FontUtils before show in the variants that
 * take a Font or use the default one.
 */
package com.mirono.mirono.game.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mirono.mirono.game.enumeration.Font;

public class ToastHelper {

    /**
     * A null font shows the toast unstyled; otherwise its view goes to FontUtils.setViewFont with
     * that font and 0.
     */
    public static void show(Context context, CharSequence text, int duration, Font font) {
        Toast toast = Toast.makeText(context, text, duration);

        if (font != null) {
            FontUtils.setViewFont(context, toast.getView(), font, 0);
        }
        toast.show();
    }

    /**
     * Always Toast.LENGTH_LONG and Font.YEKAN; the view is cast to ViewGroup so
     * FontUtils.setViewGroupFont can style it as a group.
     */
    public static void showDefault(Context context, CharSequence text) {

        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);

        ViewGroup group = (ViewGroup) toast.getView();

        FontUtils.setViewGroupFont(context, Font.YEKAN, 0, group);

        toast.show();
    }

    /**
     * Same as the two-argument showDefault but with a caller-chosen duration such as
     * Toast.LENGTH_SHORT.
     */
    public static void showDefault(Context context, CharSequence text, int duration) {

        Toast toast = Toast.makeText(context, text, duration);

        ViewGroup group = (ViewGroup) toast.getView();

        FontUtils.setViewGroupFont(context, Font.YEKAN, 0, group);

        toast.show();
    }

    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();

    }

    public static void showLongToast(Context context, CharSequence text, Font font){

        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);

        if (font != null) {
            FontUtils.setViewFont(context, toast.getView(), Font.YEKAN, 0);
        }
        toast.show();
    }

    public static void showShortToast(Context context, CharSequence text, Font font){

        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);

        if (font != null) {
            FontUtils.setViewFont(context, toast.getView(), Font.YEKAN, 0);
        }
        toast.show();
    }
}

/*
 * Builds Spannable text for text views by attaching spans over character ranges: a typeface span
 * (fonts loaded from assets through FontUtils), a foreground color span and, in one overload, a
 * size span. appendAndStyleText joins two strings and gives each part its own font and color. The
 * two styleWithTypeface overloads cover the whole string with one font, and the second also sets a
 * size.
 */
package com.mirono.mirono.mirono.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.mirono.mirono.game.enumeration.Font;
import com.mirono.mirono.game.util.CustomTypefaceSpan;
import com.mirono.mirono.game.util.FontUtils;

/**
 * creates styled strings to be used in text views
 */
public class TextStyler {
    /**
     * part1 must be non-null, because its length is read; part2 may be null, in which case only
     * part1 appears and is styled.
     */
    public static Spannable appendAndStyleText(Context context, String part1, String part2, int color1, int color2) {
        FontUtils.getTypefaceFromAssets(context, Font.KOODAK);
        // YEKAN is used for part1 and KOODAK for part2.
        Typeface yekan = FontUtils.getTypefaceFromAssets(context, Font.YEKAN);
        Typeface koodak = FontUtils.getTypefaceFromAssets(context, Font.KOODAK);

        SpannableStringBuilder text = new SpannableStringBuilder();
        int start = 0;
        int end = start;
        text.append(part1).append("");
        if (part2 != null) {
            text.append(part2);
        }

        // end becomes the total length, for example part1 "ab" and part2 "cde" give end 5, or 2
        // when part2 is null.
        end += part1.length();
        if (part2 != null) {
            end += part2.length();
        }
        // Subtracting part2's length from end gives part1's range, [0, 2) in the example.
        text.setSpan(new CustomTypefaceSpan(yekan), start, end - (part2 != null ? part2.length() : 0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(color1), start, end - (part2 != null ? part2.length() : 0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (part2 != null) {
            // part2 covers [part1.length(), end), which is [2, 5) in the example, so the two
            // ranges touch but do not overlap.
            text.setSpan(new CustomTypefaceSpan(koodak), start + part1.length(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(color2), start + part1.length(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;

    }

    public static Spannable styleWithTypeface(Context context, String text, Font family) {
        Typeface font = FontUtils.getTypefaceFromAssets(context, family);
        SpannableStringBuilder finalText = new SpannableStringBuilder(text);
        // SPAN_EXCLUSIVE_INCLUSIVE makes text later inserted at the end of the span take the same
        // font, while text inserted at the start does not.
        finalText.setSpan(new CustomTypefaceSpan("", font), 0, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return finalText;
    }

    public static Spannable styleWithTypeface(Context context, String text, Font family, int size) {
        Typeface font = FontUtils.getTypefaceFromAssets(context, family);
        SpannableStringBuilder finalText = new SpannableStringBuilder(text);
        finalText.setSpan(new CustomTypefaceSpan("", font), 0, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The one-argument AbsoluteSizeSpan reads size as pixels, not scaled or
        // density-independent units.
        finalText.setSpan(new AbsoluteSizeSpan(size), 0, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return finalText;
    }
}

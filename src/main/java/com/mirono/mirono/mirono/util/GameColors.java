/*
 * Maps each game color to a background color int and a matching text color, and picks random game
 * colors. Both tables are filled once in a static block, and lookups read them by key. Text is
 * black on light backgrounds such as white, yellow or silver and white on dark ones, so it stays
 * readable.
 */
package com.mirono.mirono.mirono.util;

import android.graphics.Color;

import com.mirono.mirono.mirono.enumeration.GameColor;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class GameColors {
    private static Map<GameColor, Integer> backgroundColorsMap;
    private static Map<GameColor, Integer> foregroundColorsMap;

    static {
        backgroundColorsMap = new HashMap<>();
        backgroundColorsMap.put(GameColor.BLACK, Color.BLACK);
        backgroundColorsMap.put(GameColor.WHITE, Color.WHITE);
        backgroundColorsMap.put(GameColor.RED, Color.RED);
        backgroundColorsMap.put(GameColor.GREEN, Color.GREEN);
        backgroundColorsMap.put(GameColor.BLUE, Color.BLUE);
        backgroundColorsMap.put(GameColor.YELLOW, Color.YELLOW);
        // Non-standard shades are built from RGB triples; for example, orange is red 255, green
        // 160, blue 0.
        backgroundColorsMap.put(GameColor.ORANGE, Color.rgb(255, 160, 0));
        backgroundColorsMap.put(GameColor.PINK, Color.rgb(255, 153, 255));
        backgroundColorsMap.put(GameColor.BROWN, Color.rgb(139, 69, 19));
        backgroundColorsMap.put(GameColor.PURPLE, Color.rgb(153, 0, 153));
        backgroundColorsMap.put(GameColor.LEMON, Color.rgb(167, 221, 21));
        backgroundColorsMap.put(GameColor.MAROON, Color.rgb(157, 8, 3));
        backgroundColorsMap.put(GameColor.GRAY, Color.rgb(100, 100, 100));
        backgroundColorsMap.put(GameColor.SILVER, Color.rgb(192, 192, 192));

        foregroundColorsMap = new HashMap<>();
        foregroundColorsMap = new HashMap<>();
        foregroundColorsMap.put(GameColor.BLACK, Color.WHITE);
        foregroundColorsMap.put(GameColor.WHITE, Color.BLACK);
        foregroundColorsMap.put(GameColor.RED, Color.WHITE);
        foregroundColorsMap.put(GameColor.GREEN, Color.WHITE);
        foregroundColorsMap.put(GameColor.BLUE, Color.WHITE);
        foregroundColorsMap.put(GameColor.YELLOW, Color.BLACK);
        foregroundColorsMap.put(GameColor.ORANGE, Color.BLACK);
        foregroundColorsMap.put(GameColor.PINK, Color.BLACK);
        foregroundColorsMap.put(GameColor.BROWN, Color.WHITE);
        foregroundColorsMap.put(GameColor.PURPLE, Color.WHITE);
        foregroundColorsMap.put(GameColor.LEMON, Color.BLACK);
        foregroundColorsMap.put(GameColor.MAROON, Color.WHITE);
        foregroundColorsMap.put(GameColor.GRAY, Color.WHITE);
        foregroundColorsMap.put(GameColor.SILVER, Color.BLACK);
    }

    public static int getBackgroundColor(GameColor gameColor) {
        // The map value is unboxed to an int, so a color missing from the table throws a
        // NullPointerException instead of returning a default.
        return backgroundColorsMap.get(gameColor);
    }

    public static int getTextColor(GameColor gameColor) {
        return foregroundColorsMap.get(gameColor);
    }

    public static GameColor getNextRandomColor(GameColor currentColor) {
        Random rand = new Random();
        // The index bound is the table's size of 14 entries, so only the first 14 GameColor
        // constants by ordinal can be drawn.
        int arraySize = backgroundColorsMap.size();
        GameColor result = null;
        do {
            int index = rand.nextInt(arraySize);
            result = GameColor.values()[index];
        } while (result.equals(currentColor));
        return result;
    }

    /**
     * Unlike the overload above, this may return any of those colors, with no exclusion.
     */
    public static GameColor getNextRandomColor() {
        Random rand = new Random();
        int arraySize = backgroundColorsMap.size();
        int index = rand.nextInt(arraySize);
        GameColor color = GameColor.values()[index];
        return color;
    }
}

/*
 * Fourteen named colours, in the declaration order that values() and ordinal() follow.
 */
package com.mirono.mirono.mirono.enumeration;

public enum GameColor {
    BLACK,
    WHITE,
    RED,
    GREEN,
    BLUE,
    YELLOW,
    ORANGE,
    PINK,
    BROWN,
    PURPLE,
    LEMON,
    MAROON,
    GRAY,
    SILVER
}

/*
 * Ten game categories coded 0 to 9 in declaration order. GamePackage relies on each code equalling
 * the ordinal when it indexes values() with a stored code.
 */
package com.mirono.mirono.mirono.enumeration;

public enum GameCategories {
    ALPHABET(0), ANIMALS_PUZZLE(1), FRUITS(2), COLORS(3), ANIMALS_ALPHABET(4),
    NUMBERS(5), DRAWING(6), MATCHING(7), SHAPES(8) , BODY(9);
    int mCategory;
    public int getValue(){return mCategory;}
    GameCategories(int mCategory) {
        this.mCategory = mCategory;
    }
}

/*
 * Four matching-game subcategories coded 0 to 3, each code equal to its declaration position.
 */
package com.mirono.mirono.mirono.enumeration;

public enum MatchingGameSubCategory {
    ALPHABET(0), NUMBERS(1), ANIMALS(2), FRUITS(3);
    int mSubCategory;
    public int getValue(){return mSubCategory;}
    MatchingGameSubCategory(int subCategory) {
        this.mSubCategory = subCategory;
    }
}

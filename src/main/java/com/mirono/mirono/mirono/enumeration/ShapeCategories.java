/*
 * Six shape-game categories coded 0 to 5 in declaration order, so getValue returns a code equal to
 * the ordinal.
 */
package com.mirono.mirono.mirono.enumeration;

public enum ShapeCategories {
    SHAPE_LEARNING(0), SHAPE_FINDING(1), SHAPE_FINDING_MATCH(2) , SHAPE_CARDS(3),
    SHAPE_SHADOW(4), SHAPE_DRAWING(5);
    int mCategory;
    public int getValue(){return mCategory;}
    ShapeCategories(int mCategory) {
        this.mCategory = mCategory;
    }
}

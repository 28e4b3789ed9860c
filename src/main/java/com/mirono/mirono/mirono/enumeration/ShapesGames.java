/*
 * Six shape games coded 0 to 5, with the same constant order and codes as ShapeCategories.
 */
package com.mirono.mirono.mirono.enumeration;

public enum ShapesGames {
    SHAPES_LEARNING(0), SHAPES_FINDING(1), SHAPE_FINDING_MATCH(2) , SHAPE_CARDS(3),
    SHAPE_SHADOW(4), SHAPE_DRAWING(5);
    int mGame;
    public int getValue(){return mGame;}
    ShapesGames(int mGame) {
        this.mGame = mGame;
    }
}

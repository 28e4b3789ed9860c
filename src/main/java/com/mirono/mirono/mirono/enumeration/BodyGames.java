/*
 * Three body games coded 0 to 2, each code equal to its declaration position.
 */
package com.mirono.mirono.mirono.enumeration;

public enum BodyGames {
    BODY_ALPHABET(0), BODY_CART(1), BODY_LEARNING(2);
    int mGame;
    public int getValue(){return mGame;}
    BodyGames(int mGame) {
        this.mGame = mGame;
    }
}

/*
 * Four number games coded 0 to 3 in declaration order, each read through getValue.
 */
package com.mirono.mirono.mirono.enumeration;

public enum NumberGames {
    NUMBER_SONG(0), NUMBER_BALLOON(1), NUMBER_COUNTING(2) , NUMBER_EQUALITY(3);
    int mGame;
    public int getValue(){return mGame;}
    NumberGames(int mGame) {
        this.mGame = mGame;
    }
}

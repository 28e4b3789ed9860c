/*
 * Seven colour items, each with an integer code equal to its declaration position, 0 through 6.
 */
package com.mirono.mirono.mirono.enumeration;

public enum ColorItems {
    BALLOON (0), PLANE (1), BIRD (2), ROCKET (3), BALL(4), BUTTERFLY(5), BALLOON2(6);
    int value;

    ColorItems(int val){value = val;}
    public int getValue(){return value;}
}

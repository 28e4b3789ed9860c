/*
 * Two drawing game kinds, NUMBERS and ALPHABAETS, coded 0 and 1.
 */
package com.mirono.mirono.mirono.enumeration;

public enum DrawingGameType {
    NUMBERS(0), ALPHABAETS(1);
    int value;

    DrawingGameType(int val){value = val;}
    public int getValue(){return value;}
}

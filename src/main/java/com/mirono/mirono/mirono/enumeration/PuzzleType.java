/*
 * Two puzzle sizes, each with an integer code and a number of parts.
 */
package com.mirono.mirono.mirono.enumeration;

public enum PuzzleType {
    FOUR_PARTS(0), SIX_PARTS(1);
    int value;

    PuzzleType(int val){value = val;}
    public int getValue(){return value;}
    /**
     * Maps code 0 to 4 parts and code 1 to 6 parts, and any other code falls back to 4.
     */
    public int getNumberOfPuzzleParts() {
        switch (value) {
            case 0:
                return 4;
            case 1:
                return 6;
            default:
                return 4;
        }
    }
}

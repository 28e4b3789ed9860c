/*
 * Three matching-game sizes, each with an integer code and a count of parts to match.
 */
package com.mirono.mirono.mirono.enumeration;

public enum MatchingGameType {
    FOUR_PARTS(0), EIGHT_PARTS(1), TWELVE_PARTS(2);
    int value;

    MatchingGameType(int val){value = val;}
    public int getValue(){return value;}
    /**
     * Maps the code to a part count: 0 gives 4, 1 gives 8 and 2 gives 12, and any other code falls
     * back to 4.
     */
    public int getNumberOfMatchingParts() {
        switch (value) {
            case 0:
                return 4;
            case 1:
                return 8;
            case 2:
                return 12;
            default:
                return 4;
        }
    }
}

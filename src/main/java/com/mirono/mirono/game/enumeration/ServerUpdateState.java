/*
 * Update availability as a two-value enum whose getValue returns 0 for UNAVAILABLE and 1 for
 * AVAILABLE.
 */
package com.mirono.mirono.game.enumeration;

public enum ServerUpdateState {

    UNAVAILABLE(0),
    AVAILABLE(1)
    ;

    private int value;

    ServerUpdateState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

/*
 * Lists the selectable fonts and gives each a fixed integer code, 0 through 9, which getValue
 * returns.
 */
package com.mirono.mirono.game.enumeration;

public enum Font {

    BARAN(0),
    FARNAZ(1),
    HOMA(2),
    KOODAK(3),
    MITRA(4),
    ROYA(5),
    TITR(6),
    TRAFFIC(7),
    YEKAN(8),
    STANLEE(9)
    ;

    private int value;

    Font(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

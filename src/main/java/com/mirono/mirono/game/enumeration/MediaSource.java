/*
 * Marks whether a media path refers to assets (code 0) or storage (code 1).
 */
package com.mirono.mirono.game.enumeration;

public enum MediaSource {

    ASSETS(0),
    STORAGE(1)
    ;

    int source;

    MediaSource(int source) {
        this.source = source;
    }

    public int getValue() {
        return source;
    }
}

/*
 * A mutable holder of three values: a word index, the index to move to next, and a flag for the
 * first showing of a list. The no-argument constructor leaves them at 0, 0 and false, and the
 * setters store any value without range checks.
 */
package com.mirono.mirono.mirono.model;

public class WordIndex {
    private int index;
    private int nextIndex;
    private boolean firstShowList;

    public WordIndex() {

    }

    public WordIndex(int index, int nextIndex, boolean firstShowList) {
        this.index = index;
        this.nextIndex = nextIndex;
        this.firstShowList = firstShowList;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getNextIndex() {
        return nextIndex;
    }

    public void setNextIndex(int nextIndex) {
        this.nextIndex = nextIndex;
    }

    public boolean isFirstShowList() {
        return firstShowList;
    }

    public void setFirstShowList(boolean firstShowList) {
        this.firstShowList = firstShowList;
    }
}

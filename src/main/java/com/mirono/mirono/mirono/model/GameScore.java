/*
 * A score paired with the next winning value and a flag saying whether a gift should be shown.
 */
package com.mirono.mirono.mirono.model;

public class GameScore {
    int score;
    int nextWinningValue;
    boolean showGift;

    public GameScore(){}

    /**
     * Leaves showGift at its default of false, so use the three-argument constructor or
     * setShowGift to turn it on.
     */
    public GameScore(int score, int nextWinningValue){
        this.score = score ;
        this.nextWinningValue = nextWinningValue ;
    }

    public GameScore(int score, int nextWinningValue, boolean showGift){
        this.score = score ;
        this.nextWinningValue = nextWinningValue ;
        this.showGift = showGift;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getNextWinningValue() {
        return nextWinningValue;
    }

    public void setNextWinningValue(int nextWinningValue) {
        this.nextWinningValue = nextWinningValue;
    }

    public boolean shouldShowGift() {
        return showGift;
    }

    public void setShowGift(boolean showGift) {
        this.showGift = showGift;
    }

}

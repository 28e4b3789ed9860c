/*
 * Callbacks for a game's home, next, previous, repeat and gift buttons, each with text to speak;
 * onSolved adds a score increment and returns a GameScore.
 */
package com.mirono.mirono.game.interfaces;

import com.mirono.mirono.mirono.model.GameScore;

public interface GameEventListener {

    void onHomeClick(String textToSpeak);

    void onNextClick(String textToSpeak);

    void onPreviousClick(String textToSpeak);

    void onRepeatClick(String textToSpeak);

    void onGiftButtonClick(String textToSpeak);

    GameScore onSolved(String textToSpeak, int incrementScore);
}

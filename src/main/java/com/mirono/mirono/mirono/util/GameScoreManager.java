/*
 * Keeps the player's score in shared preferences and tracks the next threshold at which a gift may
 * be offered. Each change reads the stored score, applies the amount, recomputes the threshold and
 * writes everything back. Callers get the updated GameScore with a showGift flag for this change.
 */
package com.mirono.mirono.mirono.util;

import android.content.Context;

import com.mirono.mirono.mirono.model.GameScore;

public class GameScoreManager {
    public static final int MINIMUM_SCORE_TO_WIN_GIFT = 100;
    public static final int EARNED_SCORE_FOR_VOTE = 25;
    public static final int EARNED_SCORE_TO_SHOW_GIFT_DIALOG = 50;


    public static GameScore getGameScore(Context context) {
        GameScore gameScore = SharedPreferencesTools.getUserScore(context);
        // At this point showGift reflects only DataBaseTools.PackageTools.hasLockPackage, not the
        // score.
        gameScore.setShowGift(DataBaseTools.PackageTools.hasLockPackage(context));
        return gameScore;
    }

    public static GameScore increaseScore(Context context, int score) {
        GameScore gameScore = getGameScore(context);
        gameScore.setShowGift(false);
        if (score > 0) {
            score += gameScore.getScore();
            int nextWinningValue = 0;
            // The new score is compared against the threshold stored before this increase, so
            // crossing it raises the flag.
            if (score >= gameScore.getNextWinningValue() && DataBaseTools.PackageTools.hasLockPackage(context)) {
                gameScore.setShowGift(true);
            }
            if (score < MINIMUM_SCORE_TO_WIN_GIFT) {
                nextWinningValue = MINIMUM_SCORE_TO_WIN_GIFT;
            } else {
                // Thresholds run 100, 150, 200 and so on. For example, 115 gives times (15/50)+1 =
                // 1 and a next value of 150, while exactly 150 gives times 2 and a next value of
                // 200.
                int times = (score - MINIMUM_SCORE_TO_WIN_GIFT) / EARNED_SCORE_TO_SHOW_GIFT_DIALOG + 1;
                nextWinningValue = MINIMUM_SCORE_TO_WIN_GIFT + EARNED_SCORE_TO_SHOW_GIFT_DIALOG * times;
            }
            gameScore.setScore(score);
            gameScore.setNextWinningValue(nextWinningValue);
            saveScore(context, gameScore);
        }
        return gameScore;
    }

    public static GameScore decreaseScore(Context context, int score) {
        GameScore gameScore = getGameScore(context);
        gameScore.setShowGift(false);
        // A non-positive amount changes nothing and is not saved, and the returned object still
        // has showGift set to false.
        if (score > 0) {
            score = gameScore.getScore() - score;
            int nextWinningValue = 0;
            // Uses the same threshold rule as increaseScore, but a decrease never raises the gift
            // flag.
            if (score < MINIMUM_SCORE_TO_WIN_GIFT) {
                nextWinningValue = MINIMUM_SCORE_TO_WIN_GIFT;
            } else {
                int times = (score - MINIMUM_SCORE_TO_WIN_GIFT) / EARNED_SCORE_TO_SHOW_GIFT_DIALOG + 1;
                nextWinningValue = MINIMUM_SCORE_TO_WIN_GIFT + EARNED_SCORE_TO_SHOW_GIFT_DIALOG * times;
            }
            gameScore.setScore(score);
            gameScore.setNextWinningValue(nextWinningValue);
            saveScore(context, gameScore);
        }
        return gameScore;
    }

    public static void saveScore(Context context, GameScore score) {
        SharedPreferencesTools.saveUserScore(context, score);
    }

    public static boolean hasGift(Context context) {
        return getGameScore(context).getScore() >= MINIMUM_SCORE_TO_WIN_GIFT;
    }
}

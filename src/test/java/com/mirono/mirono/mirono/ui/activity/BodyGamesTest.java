/*
 * Plays the three games of the body category, menu index 9, each reached through BodyListActivity,
 * where choose taps the picture at the game's enum ordinal. In the alphabet game only the matching
 * place accepts a letter; a solved word stores its level and adds 5 to the score, and next then
 * unlocks and loads the next word. In the four-part card game a wrong pair turns back and matched
 * pairs stay; clearing the board stores the level and adds 5, and next returns to the body list.
 * In the learning game, taps on the photo are placed at fractions of the drawn picture, and the
 * name shown depends on the body part selected.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirono.mirono.MironoTest;
import com.mirono.mirono.R;
import com.mirono.mirono.mirono.element.Card;
import com.mirono.mirono.mirono.element.Letter;
import com.mirono.mirono.mirono.element.LetterBackground;
import com.mirono.mirono.mirono.enumeration.BodyGames;
import com.mirono.mirono.mirono.enumeration.MatchingGameType;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GameScoreManager;
import com.mirono.mirono.mirono.util.SharedPreferencesTools;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** The three body games, each from the menu's BODY category. */
public class BodyGamesTest extends MironoTest {

    @Test
    public void bodyAlphabetTakesOnlyTheRightPlaceStoresTheLevelAndNextOpensTheNextWord() {
        BodyAlphabetActivity game = launch(BodyAlphabetActivity.class,
                nextStarted(choose(fromTheMenu("09120025001", 9, BodyListActivity.class), BodyGames.BODY_ALPHABET), BodyAlphabetActivity.class));
        // The score is read before play, so the later check is a gain of exactly 5 over it.
        int score = GameScoreManager.getGameScore(game).getScore();
        idle(2000);
        assertEquals("eye", spelled(game));
        List<Letter> letters = field(game.getBodyAlphabetFragment(), "letters");
        List<LetterBackground> places = field(game.getBodyAlphabetFragment(), "letterBackgrounds");

        // The letters are in word order, so for "eye" letter 1 is 'y'. Dropping it on place 0,
        // which wants 'e', must be refused.
        drag(letters.get(1), places.get(0));
        assertFalse(letters.get(1).isSolved());
        for (int i = 0; i < letters.size(); i++)
            drag(letters.get(i), places.get(i));
        idle(5000);

        assertEquals(levelOf(game, 10001), storedLevels(game));
        assertEquals(score + 5, GameScoreManager.getGameScore(game).getScore());
        View next = field(game.getBodyAlphabetFragment(), "nextButton");
        assertEquals(View.VISIBLE, next.getVisibility());
        // Word 10002 stays locked after solving and is only unlocked by pressing next.
        assertTrue(DataBaseTools.WordTools.getWordLocked(game, "10002"));
        next.performClick();
        assertFalse(DataBaseTools.WordTools.getWordLocked(game, "10002"));
        // Next also records the body game index as 1, the position of the word it moves to.
        assertEquals(1, SharedPreferencesTools.getBodyGameIndex(game));
        assertEquals("nose", spelled(game));
    }

    @Test
    public void bodyCardsTurnBackAWrongPairKeepTheRightOnesAndNextGoesToTheBodyList() {
        BodyListActivity list = choose(fromTheMenu("09120026001", 9, BodyListActivity.class), BodyGames.BODY_CART);
        BodyCartTypeListActivity types = launch(BodyCartTypeListActivity.class, nextStarted(list, BodyCartTypeListActivity.class));
        assertTrue(list.isFinishing());
        List<ImageView> typeViews = field(types.bodyCardsTypeFragment, "bodyGameNameViewsList");
        typeViews.get(MatchingGameType.FOUR_PARTS.ordinal()).performClick();
        BodyCardsActivity game = launch(BodyCardsActivity.class, nextStarted(types, BodyCardsActivity.class));
        assertTrue(types.isFinishing());
        int score = GameScoreManager.getGameScore(game).getScore();
        Card[] cards = field(game.getBodyCardsFragment(), "card");
        Word[] words = field(game.getBodyCardsFragment(), "word");
        assertEquals(4, cards.length);
        // Cards of a pair share the same Word object. The loop finds card 0's mate and the last
        // card that differs. With words A, B, A, B: i=1 sets other to 1, i=2 sets mate to 2, and
        // i=3 sets other to 3.
        int mate = 1, other = 1;
        for (int i = 1; i < 4; i++) {
            if (words[i] == words[0]) mate = i;
            else other = i;
        }

        turn(cards[0]);
        assertEquals(words[0].getWordName(), cards[0].getWordName());
        turn(cards[other]);
        idle(3000);
        // Three seconds after a mismatch, neither card is solved and card 0 shows neither its back
        // nor a drawable.
        assertFalse(cards[0].isSolved() || cards[other].isSolved() || cards[0].isBackVisible());
        assertNull(cards[0].getDrawable());

        turn(cards[0]);
        turn(cards[mate]);
        idle(3000);
        assertTrue(cards[0].isSolved() && cards[mate].isSolved());
        // One matched pair does not store the level; it is stored only when the board is cleared.
        assertTrue(storedLevels(game).isEmpty());
        for (int i = 1; i < 4; i++)
            if (i != mate && !cards[i].isSolved()) turn(cards[i]);
        idle(5000);

        assertEquals(levelOf(game, words[0].getId()), storedLevels(game));
        assertEquals(score + 5, GameScoreManager.getGameScore(game).getScore());
        View next = field(game.getBodyCardsFragment(), "nextButton");
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        // Next leaves the card game for the body list and finishes it.
        nextStarted(game, BodyListActivity.class);
        assertTrue(game.isFinishing());
    }

    @Test
    public void bodyLearningNamesThePartTappedAndNothingOutsideEveryPart() {
        BodyLearningActivity game = launch(BodyLearningActivity.class,
                nextStarted(choose(fromTheMenu("09120027001", 9, BodyListActivity.class), BodyGames.BODY_LEARNING), BodyLearningActivity.class));
        TextView name = game.findViewById(R.id.txt_body);
        ImageView photo = game.findViewById(R.id.img_large_body_part);

        tap(photo, 0.3f, 0.25f);    // eye: 20,20 20x10 on body part 1
        assertEquals("eye", name.getText().toString());
        assertNotNull(((ImageView) game.findViewById(R.id.img_body_2)).getDrawable());
        tap(photo, 0.7f, 0.25f);    // the other eye: 60,20 20x10
        assertEquals("eye", name.getText().toString());
        tap(photo, 0.5f, 0.5f);     // nose: 40,40 20x20
        assertEquals("nose", name.getText().toString());

        // Selecting part 2 clears the name, and its own areas replace part 1's.
        game.findViewById(R.id.img_body_part_2).performClick();
        assertEquals("", name.getText().toString());
        tap(photo, 0.3f, 0.25f);    // where the eye is on part 1: no area of part 2
        assertEquals("", name.getText().toString());
        tap(photo, 0.2f, 0.7f);     // hand: 10,60 20x20
        assertEquals("hand", name.getText().toString());
    }

    /** Taps the game's picture in the body list. */
    static BodyListActivity choose(BodyListActivity list, BodyGames game) {
        // Pictures are indexed by the enum's ordinal, so the list order must follow BodyGames.
        List<View> pictures = field(list.getBodyListFragment(), "shapesGameImageViewsList");
        pictures.get(game.ordinal()).performClick();
        return list;
    }

    static String spelled(BodyAlphabetActivity game) {
        StringBuilder word = new StringBuilder();
        for (Letter letter : (List<Letter>) field(game.getBodyAlphabetFragment(), "letters"))
            word.append(letter.getLetter());
        return word.toString();
    }

    /** Drags a letter onto a place of the word, as a finger would. */
    static void drag(View letter, View place) {
        // The place's position is relative to its parent row, so the row's position is added to
        // aim the drop where the place sits.
        View word = (View) place.getParent();
        long t = SystemClock.uptimeMillis();
        // Down is sent at the letter's own position, and move and up at the place, all with the
        // same time. The idle that follows lets the drop settle.
        letter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, letter.getX(), letter.getY(), 0));
        letter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, word.getX() + place.getX(), word.getY() + place.getY(), 0));
        letter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, word.getX() + place.getX(), word.getY() + place.getY(), 0));
        idle(1000);
    }

    static void turn(Card card) {
        card.performClick();
        // The 1.5-second idle lets a card finish turning before the next one is touched.
        idle(1500);
    }

    /** A finger's tap on the photo at a fraction of the picture it shows. */
    static void tap(ImageView photo, float x, float y) {
        // Mapping the drawable's bounds through the image matrix gives where the picture is drawn
        // inside the view. For example, if the picture is drawn from left 100 with width 400, x
        // 0.3 lands at 100 + 120 = 220.
        RectF shown = new RectF(photo.getDrawable().getBounds());
        photo.getImageMatrix().mapRect(shown);
        x = shown.left + x * shown.width();
        y = shown.top + y * shown.height();
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up follows down by 50 ms at the same point, so the view sees a tap rather than a drag.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }

    static List<Integer> levelOf(android.content.Context context, long wordId) {
        List<Integer> levels = new ArrayList<>();
        // The level id comes back as a string for the word id, is parsed into an Integer, and is
        // wrapped in a one-item list to compare with storedLevels.
        levels.add(Integer.valueOf(DataBaseTools.LevelsTools.getLevelID(context, String.valueOf(wordId))));
        return levels;
    }

    /**
     * The result is cast to whatever type the caller assigns it to, so a wrong type surfaces as a
     * ClassCastException at the caller.
     */
    static <T> T field(Object owner, String name) {
        return ReflectionHelpers.getField(owner, name);
    }
}

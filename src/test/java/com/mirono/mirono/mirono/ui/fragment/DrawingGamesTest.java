/*
 * Plays the two drawing games reached from the menu's drawing category, numbers and letters. Each
 * test taps the picture for a DrawingGameType, checks on the word grid that the first word is open
 * and the second locked, and then opens the first word. A round is drawn by sending touch events
 * through the word's draw points, scaled from fractions to the view's size. A won round stores the
 * level, adds 5 to the score for each stored level and shows the next button. The next button
 * moves the same fragment on to the following word and unlocks it.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.mirono.mirono.mirono.element.DrawGameView;
import com.mirono.mirono.mirono.enumeration.DrawingGameType;
import com.mirono.mirono.mirono.ui.activity.DrawingAlphabetActivity;
import com.mirono.mirono.mirono.ui.activity.DrawingAlphabetListActivity;
import com.mirono.mirono.mirono.ui.activity.DrawingGamesListActivity;
import com.mirono.mirono.mirono.ui.activity.DrawingNumberActivity;
import com.mirono.mirono.mirono.ui.activity.DrawingNumbersListActivity;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.DrawItemDetail;
import com.mirono.mirono.mirono.util.GameScoreManager;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Drawing numbers and drawing letters, from the menu's drawing category. */
public class DrawingGamesTest extends MenuGameTest {

    @Test
    public void drawingNumbersTakesAStrokeOverTheNumberAndMovesOnToTheNext() {
        DrawingNumbersListActivity list = launch(DrawingNumbersListActivity.class,
                nextStarted(drawingGames("09125550016", DrawingGameType.NUMBERS), DrawingNumbersListActivity.class));
        DrawingNumberActivity game = launch(DrawingNumberActivity.class,
                nextStarted(firstWordOf(list, list.getDrawingNumbersList().numberGrid), DrawingNumberActivity.class));
        DrawingFragment drawing = game.getDrawingFragment();
        idle(5000);
        List<DrawGameView.DrawPoint> points = DrawItemDetail.getDrawPoints(DrawItemDetail.getDrawItem(game, drawing.mWord));
        // A stroke starting at point 1 instead of point 0 is not taken: the current point stays 0,
        // so drawing must begin at the first point.
        touch(drawing.drawGameView, MotionEvent.ACTION_DOWN, x(drawing, points.get(1)), y(drawing, points.get(1)));
        assertEquals(0, drawing.drawGameView.getCurrentPoint());

        // 7001 must be the newest stored level once the first round is won.
        playRound(drawing, 7001);
        drawing.nextButton.performClick();
        assertEquals("2", drawing.mWord.getWordName());
        assertFalse(DataBaseTools.WordTools.getWordLocked(game, "7002"));
        // After next, the button is hidden again until the new round is won.
        assertEquals(View.GONE, drawing.nextButton.getVisibility());

        // Lets the game show the new word before the next stroke is drawn.
        idle(5000);
        playRound(drawing, 7002);
        drawing.nextButton.performClick();
        assertEquals("3", drawing.mWord.getWordName());
        assertFalse(DataBaseTools.WordTools.getWordLocked(game, "7003"));
    }

    @Test
    public void drawingLettersTakesAStrokeOverTheLetterAndMovesOnToTheNext() {
        DrawingAlphabetListActivity list = launch(DrawingAlphabetListActivity.class,
                nextStarted(drawingGames("09125550017", DrawingGameType.ALPHABAETS), DrawingAlphabetListActivity.class));
        DrawingAlphabetActivity game = launch(DrawingAlphabetActivity.class,
                nextStarted(firstWordOf(list, list.getDrawingNumbersList().alphabetGrid), DrawingAlphabetActivity.class));
        DrawingFragment drawing = game.getDrawingFragment();
        idle(5000);

        playRound(drawing, 7011);
        drawing.nextButton.performClick();
        assertEquals("b", drawing.mWord.getWordName());
        assertFalse(DataBaseTools.WordTools.getWordLocked(game, "7012"));
    }

    /** The drawing menu after a tap on the picture of {@code type}. */
    private static DrawingGamesListActivity drawingGames(String phone, DrawingGameType type) {
        // 6 is the drawing category's position in the menu, matching DrawingGamesListActivity in
        // the menu's list of first screens.
        DrawingGamesListActivity menu = fromTheMenu(phone, 6, DrawingGamesListActivity.class);
        // The pictures are the clickable ImageViews that are not ImageButtons, taken in view
        // order. Skipping type.ordinal() of them picks the picture for the type, for example the
        // first picture for ordinal 0, so the enum order must match the layout order.
        views(menu.getWindow().getDecorView(), ImageView.class).stream()
                .filter(view -> view.hasOnClickListeners() && !(view instanceof ImageButton))
                .skip(type.ordinal()).findFirst().get().performClick();
        return menu;
    }

    /** On a list of words to draw, the second (still locked) is refused and the first is taken. */
    private static Activity firstWordOf(Activity list, GridView words) {
        // Lets the grid lay out its cells so that getChildAt returns them.
        idle(100);
        assertEquals(View.GONE, lock(words, 0));
        assertEquals(View.VISIBLE, lock(words, 1));
        words.performItemClick(words.getChildAt(1), 1, 1);
        // Peeking leaves the queue untouched, so nextStarted in the caller still finds the intent
        // started by the first word.
        assertNull(shadowOf(list).peekNextStartedActivity());
        words.performItemClick(words.getChildAt(0), 0, 0);
        return list;
    }

    /** The visibility of the lock on the word at {@code position} of the list. */
    private static int lock(GridView words, int position) {
        // Child 1 of each grid cell is read as the lock icon, so changing the cell layout breaks
        // this.
        return ((ViewGroup) words.getChildAt(position)).getChildAt(1).getVisibility();
    }

    /** A finger drawn over the word's points (after the game has shown how): the round is won. */
    private static void playRound(DrawingFragment drawing, int level) {
        // The stroke goes down at the first point, moves through each following point in order and
        // is released at the last one.
        List<DrawGameView.DrawPoint> points = DrawItemDetail.getDrawPoints(DrawItemDetail.getDrawItem(drawing.getActivity(), drawing.mWord));
        int action = MotionEvent.ACTION_DOWN;
        for (DrawGameView.DrawPoint point : points) {
            touch(drawing.drawGameView, action, x(drawing, point), y(drawing, point));
            action = MotionEvent.ACTION_MOVE;
        }
        touch(drawing.drawGameView, MotionEvent.ACTION_UP, x(drawing, points.get(points.size() - 1)), y(drawing, points.get(points.size() - 1)));
        // The newest level is at index 0, so after the second round 7002 is expected ahead of
        // 7001.
        List<Integer> stored = storedLevels(drawing.getActivity());
        assertEquals(level, (int) stored.get(0));
        idle(5500);
        // The score is 5 for each stored level: after the second numbers round two levels are
        // stored, so it must be 10.
        assertEquals(5 * stored.size(), GameScoreManager.getGameScore(drawing.getActivity()).getScore());
        assertEquals(View.VISIBLE, drawing.nextButton.getVisibility());
    }

    /**
     * Draw point coordinates are fractions of the view's size; for example, x 0.5 on a
     * 400-pixel-wide view gives 200.
     */
    private static float x(DrawingFragment drawing, DrawGameView.DrawPoint point) {
        return point.getPoint().x * drawing.drawGameView.getWidth();
    }

    private static float y(DrawingFragment drawing, DrawGameView.DrawPoint point) {
        return point.getPoint().y * drawing.drawGameView.getHeight();
    }
}

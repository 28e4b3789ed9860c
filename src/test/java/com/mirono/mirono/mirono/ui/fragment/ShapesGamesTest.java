/*
 * Plays the six shape games, each opened by its position in the shapes list reached from the menu
 * and then driven with taps, touch strokes and drags. After each move a test checks the game
 * fragment's fields together with the score and the stored levels from inherited helpers. touch
 * and dragOnto build MotionEvent sequences and send them straight to a view, shown collects the
 * visible views of a type, and stepEnd reads and answers the dialog that ends a step.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirono.mirono.R;
import com.mirono.mirono.mirono.element.ShapeView;
import com.mirono.mirono.mirono.ui.activity.ShapeCardsActivity;
import com.mirono.mirono.mirono.ui.activity.ShapeDrawingActivity;
import com.mirono.mirono.mirono.ui.activity.ShapeFindingActivity;
import com.mirono.mirono.mirono.ui.activity.ShapeFindingMatchActivity;
import com.mirono.mirono.mirono.ui.activity.ShapeLearningActivity;
import com.mirono.mirono.mirono.ui.activity.ShapeShadowActivity;
import com.mirono.mirono.mirono.ui.activity.ShapesGamesListActivity;
import com.mirono.mirono.mirono.ui.dialog.ShapeStepEndDialogFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static java.util.Collections.singletonList;
import static org.junit.Assert.*;

public class ShapesGamesTest extends FromTheMenu {

    /** Menu, shapes list, then the game at {@code index} of the list. */
    static <T extends Activity> T game(String phone, int index, Class<T> type) {
        ShapesGamesListActivity list = fromTheMenu(phone, 8, ShapesGamesListActivity.class);
        // Index 0 to 5 picks the game; the tests below use learning, finding, finding-match,
        // cards, shadow and drawing in that order.
        tap(item(list, ShapesGamesListFragment.TAG, index), 10);
        return launch(type, nextStarted(list, type));
    }

    /**
     * Depth-first walk that stops at any view that is not VISIBLE, so the children of an INVISIBLE
     * or GONE parent are skipped; matches go into found in tree order, and found itself is
     * returned. Example: two ShapeViews, one of them GONE, give a list of one.
     */
    static <V extends View> List<V> shown(View root, Class<V> type, List<V> found) {
        if (root.getVisibility() != View.VISIBLE) return found;
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                shown(((ViewGroup) root).getChildAt(i), type, found);
        return found;
    }

    /** One finger on {@code view} through the points (x, y, x, y, ...), then lifted. */
    static void touch(View view, float... points) {
        long t = SystemClock.uptimeMillis();
        // Points come in x, y pairs in the view's own coordinates: the first pair is the DOWN and
        // later pairs are MOVEs, all stamped with one time. An odd count or an empty array runs
        // past the end of the array.
        for (int i = 0; i < points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, points[i], points[i + 1], 0));
        }
        // The lift repeats the last pair, so touch(v, 5, 5) sends DOWN and then UP at (5, 5) with
        // no move.
        int last = points.length - 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, points[last], points[last + 1], 0));
    }

    /**
     * Moves the view's top-left corner onto the target's top-left corner by their window offset.
     * Example: a view at (100, 400) and a target at (300, 50) give a stroke from (0, 0) to (200,
     * -350).
     */
    static void dragOnto(View view, View target) {
        int[] from = new int[2], to = new int[2];
        view.getLocationInWindow(from);
        target.getLocationInWindow(to);
        touch(view, 0, 0, to[0] - from[0], to[1] - from[1]);
    }

    /** The step-end dialog: its text, and its restart (0) or home (1) button tapped. */
    static String stepEnd(Activity game, int button) {
        ShapeStepEndDialogFragment dialog = fragment(game, ShapeStepEndDialogFragment.TAG);
        assertTrue(dialog.getDialog().isShowing());
        // Relies on the layout: the text is child 0 of the first group and the buttons follow it,
        // so button 0 is child 1 and button 1 is child 2.
        ViewGroup inner = (ViewGroup) ((ViewGroup) dialog.getView()).getChildAt(0);
        // The text is read before the tap, since restart removes the dialog.
        String text = ((TextView) inner.getChildAt(0)).getText().toString();
        tap(inner.getChildAt(1 + button), 100);
        return text;
    }

    @Test
    public void learningShowsEachShapeWithItsName() {
        ShapeLearningActivity game = game("09120000810", 0, ShapeLearningActivity.class);
        ShapeLearningFragment f = fragment(game, ShapeLearningFragment.TAG);
        idle(2500);
        assertEquals("CIRCLE", f.shapeName.getText().toString());
        // Opening the first shape counts 2 points; tapping the shape adds none, while going to the
        // next shape adds 2 more.
        assertEquals(2, score(game));
        tap(f.shape, 1500);
        assertEquals(2, score(game));
        tap(f.nextButton, 2500);
        assertEquals("SQUARE", f.shapeName.getText().toString());
        assertEquals(4, score(game));
        assertEquals(View.VISIBLE, f.previousButton.getVisibility());
    }

    @Test
    public void findingAnswersOnlyTheShapeItAsksFor() {
        ShapeFindingActivity game = game("09120000811", 1, ShapeFindingActivity.class);
        ShapeFindingFragment f = fragment(game, ShapeFindingFragment.TAG);
        List<ShapeView> shapes = shown(f.getView(), ShapeView.class, new ArrayList<>());
        assertEquals(2, shapes.size());
        // Two shapes show; the right one is the one whose name equals the asked word.
        ShapeView right = shapes.get(0).getName().equals(f.mWord.getWordName()) ? shapes.get(0) : shapes.get(1);
        ShapeView wrong = shapes.get(0) == right ? shapes.get(1) : shapes.get(0);

        // The wrong shape goes back to its home x, sets no title and scores nothing.
        touch(wrong, 5, 5);
        idle(500);
        assertEquals(wrong.getXonShape(), (int) wrong.getX());
        assertNull(f.title);
        assertEquals(0, score(game));

        touch(right, 5, 5);
        idle(1000);
        assertEquals(f.mWord.getWordName().toUpperCase(), f.title.getText().toString());
        assertEquals(5, score(game));
        assertEquals(singletonList((int) f.mWord.getId()), storedLevels(game));
        assertEquals(View.VISIBLE, f.nextButton.getVisibility());
    }

    @Test
    public void findingMatchPairsTheShapesThenNamesThem() {
        ShapeFindingMatchActivity game = game("09120000812", 2, ShapeFindingMatchActivity.class);
        ShapeFindingMatchFragment f = fragment(game, ShapeFindingMatchFragment.TAG);
        int other = 1;
        while (f.word[other].getWordName().equals(f.word[0].getWordName())) other++;
        tap(f.getView().findViewWithTag(0), 100);
        tap(f.getView().findViewWithTag(other), 2500);
        // After a mismatch one card stays in play, the second card tapped becomes the first
        // selection, and all 12 shapes remain.
        assertEquals(1, f.availableCardCountInPlay);
        assertEquals(f.word[other].getWordName(), f.firstSelectedShapeName);
        assertEquals(12, f.shapeCounter);

        for (int i = 0; i < 12 && f.shapeCounter > 0; i++)
            for (int j = i + 1; j < 12 && f.shapeCounter > 0; j++) {
                View a = f.getView().findViewWithTag(i), b = f.getView().findViewWithTag(j);
                if (a.getVisibility() == View.VISIBLE && b.getVisibility() == View.VISIBLE
                        && f.word[i].getWordName().equals(f.word[j].getWordName())) {
                    // Skips tapping a when it is already the first selection, as card other may be
                    // after the mismatch, so a tap on b alone completes the pair.
                    if (f.availableCardCountInPlay == 0 || f.firstSelectedItemTag != i) tap(a, 100);
                    tap(b, 2500);
                    assertEquals(View.GONE, a.getVisibility());
                }
            }
        idle(8000);
        List<String> names = new ArrayList<>();
        for (TextView name : shown(f.getView(), TextView.class, new ArrayList<>())) names.add(name.getText().toString());
        // Once all pairs are gone, the names of the first six words must be shown.
        for (int i = 0; i < 6; i++) assertTrue(names.contains(f.word[i].getWordName()));
        assertEquals(5, score(game));
        assertEquals(singletonList((int) f.word[0].getId()), storedLevels(game));
    }

    @Test
    public void cardsEndTheirStepWithTheDialog() {
        ShapeCardsActivity game = game("09120000813", 3, ShapeCardsActivity.class);
        ShapeCardsFragment f = fragment(game, "shape_cards_fragment");
        // Words are compared by reference here and below; card 2 is used when card 1 holds card
        // 0's word object.
        int other = f.word[1] != f.word[0] ? 1 : 2;
        tap(f.card[0], 1000);
        tap(f.card[other], 3000);
        assertFalse(f.card[0].isSolved() || f.card[0].isBackVisible());
        assertEquals(4, f.counterOfCards);

        // Cards expected in each of the eight rounds.
        int[] cards = {4, 4, 8, 8, 12, 12, 16, 16};
        for (int round = 0; round < cards.length; round++) {
            assertEquals(cards[round], f.card.length);
            for (int i = 0; i < f.card.length; i++)
                for (int j = i + 1; j < f.card.length; j++)
                    if (f.word[i] == f.word[j]) {
                        tap(f.card[i], 1000);
                        tap(f.card[j], 3000);
                    }
            idle(2500);
            // Each round adds 5 points, giving 5 × (round + 1), so 40 after the last round.
            assertEquals(5 * (round + 1), score(game));
            tap(f.nextButton, 500);
        }
        // Restart closes the final dialog and sets the game back to its first 4 cards; eight
        // levels are stored by then.
        assertEquals(game.getString(R.string.shape_step_end_dialog), stepEnd(game, 0));
        assertNull(fragment(game, ShapeStepEndDialogFragment.TAG));
        assertEquals(4, f.card.length);
        assertEquals(8, storedLevels(game).size());
    }

    @Test
    public void shadowEndsItsStepWithTheDialog() {
        ShapeShadowActivity game = game("09120000814", 4, ShapeShadowActivity.class);
        ShapeShadowFragment f = fragment(game, ShapeShadowFragment.TAG);
        float x = f.shape[0].getX();
        touch(f.shape[0], 0, 0);
        idle(1000);
        // A touch without movement leaves the shape unsolved and where it was.
        assertFalse(f.shape[0].isSolved());
        assertEquals(x, f.shape[0].getX(), 0);

        for (int round = 0; round < 18; round++) {
            // The round has 1 + round / 3 shapes: one in rounds 0 to 2, one more every three
            // rounds, and six in rounds 15 to 17.
            assertEquals(1 + round / 3, f.shape.length);
            for (int i = 0; i < f.shape.length; i++) {
                // Each shape goes onto the shadow that its correctShadowIndexInList entry points
                // to.
                dragOnto(f.shape[i], f.shapeShadowList.get(f.correctShadowIndexInList[i]));
                idle(1500);
                assertTrue(f.shape[i].isSolved());
            }
            idle(6500);
            assertEquals(5 * (round + 1), score(game));
            tap(f.nextButton, 500);
        }
        assertEquals(game.getString(R.string.shape_step_end_dialog), stepEnd(game, 1));
        // The home button finishes the game activity.
        assertTrue(game.isFinishing());
    }

    @Test
    public void drawingTakesAStrokeThroughItsPointsInOrderAndReopensAtTheShapeItWasLeftAt() {
        ShapeDrawingActivity game = game("09120000815", 5, ShapeDrawingActivity.class);
        ShapeDrawingFragment f = fragment(game, "shape_drawing_fragment");
        assertEquals("circle", f.mWord.getWordName());
        float size = f.minSize;
        // A stroke that starts at the second point leaves the view at point 0 and stores nothing;
        // the coordinates scale with minSize.
        touch(f.drawGameView, 0.5f * size, 0.8f * size, 0.7f * size, 0.2f * size);
        idle(500);
        assertEquals(0, f.drawGameView.getCurrentPoint());
        assertEquals(0, storedLevels(game).size());

        // The three points taken in order complete the shape, giving 5 points and storing its id.
        touch(f.drawGameView, 0.3f * size, 0.2f * size, 0.5f * size, 0.8f * size, 0.7f * size, 0.2f * size);
        idle(5000);
        assertEquals("circle", f.shapeName.getText().toString());
        assertEquals(5, score(game));
        assertEquals(singletonList((int) f.mWord.getId()), storedLevels(game));
        tap(f.nextButton, 500);
        assertEquals("heart", f.mWord.getWordName());

        // A new activity started from the same intent opens at the heart, where the first one was
        // left.
        ShapeDrawingActivity again = launch(ShapeDrawingActivity.class, game.getIntent());
        ShapeDrawingFragment reopened = fragment(again, "shape_drawing_fragment");
        assertEquals("heart", reopened.mWord.getWordName());
    }
}

/*
 * Plays the matching games. game() walks from the menu through a sub-category and a type to the
 * started MatchingGameActivity. The four-card test finds the card whose word is the same object as
 * card 0's. It first turns up a non-matching pair, which must turn back, then the matching pair,
 * then the remaining two cards. counterOfCards falls by two for each solved pair, and the score
 * rises only when the last pair is solved. The twelve-card test checks that six animals are each
 * dealt twice and that one pair can be solved.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.mirono.mirono.mirono.enumeration.MatchingGameSubCategory;
import com.mirono.mirono.mirono.enumeration.MatchingGameType;
import com.mirono.mirono.mirono.ui.activity.MatchingGameActivity;
import com.mirono.mirono.mirono.ui.activity.MatchingGameListActivity;

import org.junit.Test;

import static java.util.Collections.singletonList;
import static org.junit.Assert.*;

public class MatchingGameTest extends FromTheMenu {

    /** Menu, matching list, a sub-category, a type: the game started for them. */
    static MatchingGameActivity game(String phone, MatchingGameSubCategory subCategory, MatchingGameType type) {
        MatchingGameListActivity list = fromTheMenu(phone, 7, MatchingGameListActivity.class);
        // The sub-category is the child of the sub-category fragment's view at its ordinal, and
        // the short idle lets the tap's change of fragment run.
        tap(item(list, MatchingGameSubCategoryFragment.TAG, subCategory.ordinal()), 10);
        // The types sit inside the HorizontalScrollView that is the first child of the game
        // fragment's view, and the type buttons are children of its only child.
        ViewGroup types = (ViewGroup) ((HorizontalScrollView) item(list, MatchingGameFragment.TAG, 0)).getChildAt(0);
        tap(types.getChildAt(type.ordinal()), 10);
        return launch(MatchingGameActivity.class, nextStarted(list, MatchingGameActivity.class));
    }

    @Test
    public void aWrongPairTurnsBackAndTheRightPairsWinTheRound() {
        MatchingGameActivity game = game("09120000801", MatchingGameSubCategory.ALPHABET, MatchingGameType.FOUR_PARTS);
        MatchingGameFragment f = fragment(game, MatchingGameFragment.TAG);
        assertEquals(4, f.card.length);
        // Words are compared by reference, so the two cards of a pair share one word object. other
        // is 1 unless card 1 matches card 0, in which case it is 2; pair is the first later index
        // holding card 0's word.
        int other = f.word[1] != f.word[0] ? 1 : 2, pair = 1;
        while (f.word[pair] != f.word[0]) pair++;
        // Indices 0 to 3 sum to 6, so the fourth card is whatever is left: for example, other 1
        // and pair 2 give last 3.
        int last = 6 - other - pair;

        tap(f.card[0], 1000);
        // The longer idle lets the mismatched cards turn back before they are checked.
        tap(f.card[other], 3000);
        assertTrue("abcdef".contains(f.card[other].getWordName()));
        assertFalse(f.card[0].isSolved() || f.card[0].isBackVisible() || f.card[other].isBackVisible());
        assertNull(f.card[other].getDrawable());
        assertEquals(4, f.counterOfCards);

        tap(f.card[0], 1000);
        tap(f.card[pair], 3000);
        assertTrue(f.card[0].isSolved() && f.card[pair].isSolved());
        assertEquals(2, f.counterOfCards);
        // The first solved pair leaves the score at 0; only the round's last pair brings it to 5.
        assertEquals(0, score(game));

        tap(f.card[other], 1000);
        tap(f.card[last], 5000);
        assertEquals(0, f.counterOfCards);
        assertEquals(5, score(game));
        // The stored level is the id of card 0's word.
        assertEquals(singletonList((int) f.word[0].getId()), storedLevels(game));
    }

    @Test
    public void twelveCardsDealEachOfTheSixAnimalsTwice() {
        MatchingGameActivity game = game("09120000802", MatchingGameSubCategory.ANIMALS, MatchingGameType.TWELVE_PARTS);
        MatchingGameFragment f = fragment(game, MatchingGameFragment.TAG);
        assertEquals(12, f.card.length);
        java.util.Map<String, Integer> dealt = new java.util.HashMap<>();
        for (int i = 0; i < 12; i++) dealt.merge(f.word[i].getWordName(), 1, Integer::sum);
        assertEquals(6, dealt.size());
        assertTrue(dealt.keySet().containsAll(java.util.Arrays.asList("cat", "cow", "dog", "duck", "lion", "fish")));
        // Twelve cards and six names with no name dealt only once means every name is dealt
        // exactly twice.
        assertFalse(dealt.containsValue(1));

        int pair = 1;
        while (f.word[pair] != f.word[0]) pair++;
        tap(f.card[0], 1000);
        tap(f.card[pair], 3000);
        assertTrue(f.card[0].isSolved() && f.card[pair].isSolved());
        // Twelve cards minus the solved pair leaves 10.
        assertEquals(10, f.counterOfCards);
    }
}

/*
 * Plays the four number games from the menu's numbers category. numberGames taps the picture at
 * the game's ordinal in packagesContainerLayout. The song test checks that each tap stores one
 * more level, newest first. In the equality test, a wrong number keeps the next button hidden and
 * every choice on screen. The right number shows the next button and moves the other choices to
 * negative x, and next deals a round whose things again match randomNumber. The counting test
 * checks that a thing counts once however often it is tapped. The balloon test taps right balloons
 * until a numbers video is started from the assets.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.mirono.mirono.R;
import com.mirono.mirono.game.enumeration.MediaSource;
import com.mirono.mirono.mirono.element.ColorItemView;
import com.mirono.mirono.mirono.enumeration.NumberGames;
import com.mirono.mirono.mirono.model.LevelStoreModel;
import com.mirono.mirono.mirono.ui.activity.NumberBalloonGameActivity;
import com.mirono.mirono.mirono.ui.activity.NumberGamesListActivity;
import com.mirono.mirono.mirono.ui.activity.NumbersCountingActivity;
import com.mirono.mirono.mirono.ui.activity.NumbersEqualityActivity;
import com.mirono.mirono.mirono.ui.activity.NumbersSongActivity;
import com.mirono.mirono.mirono.ui.activity.VideoPlayActivity;
import com.mirono.mirono.mirono.util.DataBaseTools;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four number games, each from the menu's numbers category. */
public class NumberGamesTest extends MenuGameTest {

    /** The numbers list after a tap on the picture of {@code game}. */
    private static NumberGamesListActivity numberGames(String phone, NumberGames game) {
        // 5 is the numbers category's position in the menu, matching NumberGamesListActivity in
        // the menu's list of first screens.
        NumberGamesListActivity list = fromTheMenu(phone, 5, NumberGamesListActivity.class);
        list.getNumberListFragment().packagesContainerLayout.getChildAt(game.ordinal()).performClick();
        return list;
    }

    @Test
    public void theSongSingsANumberAndTheNextOnATapOnceItIsSung() {
        NumberGamesListActivity list = numberGames("09125550012", NumberGames.NUMBER_SONG);
        NumbersSongActivity song = launch(NumbersSongActivity.class, nextStarted(list, NumbersSongActivity.class));
        View screen = song.getNumbersSongFragment().getView();

        screen.performClick();
        idle(2000);
        assertEquals(Collections.singletonList(6001), storedLevels(song));

        screen.performClick();
        idle(2000);
        // The newest level comes first, so 6002 is ahead of 6001.
        assertEquals(Arrays.asList(6002, 6001), storedLevels(song));
    }

    @Test
    public void equalityRefusesAWrongNumberAndTakesTheOneThatCountsTheThings() {
        NumberGamesListActivity list = numberGames("09125550013", NumberGames.NUMBER_EQUALITY);
        NumbersEqualityActivity game = launch(NumbersEqualityActivity.class, nextStarted(list, NumbersEqualityActivity.class));
        NumbersEqualityFragment equality = game.getNumbersEqualityFragment();
        idle(5000);
        // things counts the ImageViews with id images_objs in the fragment's view, and that count
        // must equal the number asked for.
        assertEquals(equality.randomNumber, things(equality));
        ImageView[] choices = {equality.imgNumber1, equality.imgNumber2, equality.imgNumber3, equality.imgNumber4};
        // right is the index of the choice showing randomNumber; (right + 1) % 4 is always another
        // choice, for example 0 when right is 3.
        int right = Arrays.asList(equality.randomNumbersArray).indexOf(equality.randomNumber);

        choices[(right + 1) % 4].performClick();
        idle(3000);
        assertEquals(View.GONE, equality.nextButton.getVisibility());
        for (ImageView choice : choices)
            assertTrue(choice.getX() >= 0);

        choices[right].performClick();
        idle(3000);
        assertEquals(View.VISIBLE, equality.nextButton.getVisibility());
        for (ImageView choice : choices)
            assertEquals(choice != choices[right], choice.getX() < 0);

        equality.nextButton.performClick();
        idle(5000);
        assertEquals(View.GONE, equality.nextButton.getVisibility());
        assertEquals(equality.randomNumber, things(equality));
    }

    private static int things(NumbersEqualityFragment equality) {
        return (int) views(equality.getView(), ImageView.class).stream()
                .filter(view -> view.getId() == R.id.images_objs).count();
    }

    /** The picture of NUMBER_BALLOON opens the counting game (the list's names are crossed). */
    @Test
    public void countingTakesEachThingOnceAndNextStoresTheLevel() {
        NumberGamesListActivity list = numberGames("09125550014", NumberGames.NUMBER_BALLOON);
        NumbersCountingActivity game = launch(NumbersCountingActivity.class, nextStarted(list, NumbersCountingActivity.class));
        NumbersCountingFragment counting = game.getNumbersCountingFragment();
        idle(4000);
        // The first round holds one thing, so a single tap wins it.
        assertEquals(1, counting.images.size());
        ((View) counting.images.get(0)).performClick();
        idle(3500);
        assertEquals(View.VISIBLE, counting.next.getVisibility());

        counting.next.performClick();
        // Index 0 is the newest row; LocalDate.toString gives yyyy-MM-dd, so the stamp must start
        // with today's date.
        LevelStoreModel row = DataBaseTools.StoreLevelTools.getLevelStore(game).get(0);
        assertEquals(6001, row.getLevelID());
        assertTrue(row.getFinishTimeStamp().startsWith(LocalDate.now().toString()));

        idle(4000);
        assertEquals(2, counting.images.size());
        View first = (View) counting.images.get(0);
        // The same thing is tapped twice and next stays hidden, so a second tap on one thing does
        // not count; only tapping the other thing wins the round.
        first.performClick();
        idle(1000);
        first.performClick();
        idle(3000);
        assertEquals(View.GONE, counting.next.getVisibility());
        ((View) counting.images.get(1)).performClick();
        idle(3000);
        assertEquals(View.VISIBLE, counting.next.getVisibility());
    }

    /** The picture of NUMBER_COUNTING opens the balloon game: pop 1 to 10, then a numbers video. */
    @Test
    public void theBalloonGameRefusesAWrongBalloonAndEndsInANumbersVideoFromTheAssets() {
        NumberGamesListActivity list = numberGames("09125550015", NumberGames.NUMBER_COUNTING);
        NumberBalloonGameActivity game = launch(NumberBalloonGameActivity.class, nextStarted(list, NumberBalloonGameActivity.class));
        NumberBalloonFragment balloons = game.getNumberBalloonFragment();
        // Lets balloons rise into sight before one is chosen.
        idle(2500);
        ColorItemView wrong = inSight(balloons, false);
        touch(wrong, MotionEvent.ACTION_DOWN, 5, 5);
        idle(1000);
        // The box still asks for 1 after the wrong balloon.
        assertEquals(1, balloons.numbersBox.getCurrentNumber());

        Intent video = null;
        // The loop runs up to 120 000 ms of simulated time. Each 100 ms step taps at most one
        // right balloon in sight and checks whether a video has been started.
        for (int time = 0; video == null && time < 120000; time += 100) {
            idle(100);
            ColorItemView right = inSight(balloons, true);
            if (right != null)
                touch(right, MotionEvent.ACTION_DOWN, 5, 5);
            video = shadowOf(game).getNextStartedActivity();
        }
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        // The video path must name one of five clips, 1 to 5, under the numbers balloons folder of
        // the assets.
        assertTrue(video.getStringExtra("video_address_key").matches("game/numbers_balloons/[1-5]\\.mp4"));
        assertEquals(MediaSource.ASSETS, video.getSerializableExtra("media_source_key"));
        assertTrue(game.isFinishing());
        assertEquals(Collections.singletonList(6010), storedLevels(game));

        VideoPlayActivity player = launch(VideoPlayActivity.class, video);
        idle(3000);
        // The player must finish itself within 3000 ms of idle.
        assertTrue(player.isFinishing());
    }

    /** A balloon in sight whose number is (or is not) the one the box asks for. */
    private static ColorItemView inSight(NumberBalloonFragment balloons, boolean asked) {
        // The box's current number is compared as a string with each balloon's letter; a balloon
        // is in sight when it is visible and its y lies in the range from 0 up to but not
        // including screenHeight.
        String number = String.valueOf(balloons.numbersBox.getCurrentNumber());
        for (ColorItemView balloon : balloons.colorItemViewList)
            if (balloon.getVisibility() == View.VISIBLE && balloon.getY() >= 0 && balloon.getY() < balloons.screenHeight
                    && number.equals(balloon.getLetter()) == asked)
                return balloon;
        return null;
    }
}

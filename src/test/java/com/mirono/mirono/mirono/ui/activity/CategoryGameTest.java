package com.mirono.mirono.mirono.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mirono.mirono.MironoTest;
import com.mirono.mirono.mirono.adapter.CategoryAdapter;
import com.mirono.mirono.mirono.model.LevelStoreModel;
import com.mirono.mirono.mirono.util.DataBaseTools;

import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/** The way of a paid user from the menu into a category's game, and the means to play it. */
public abstract class CategoryGameTest extends MironoTest {

    /*
     * Two things of Robolectric 4.18.1 keep the main looper from ever idling once a game is up: its MediaPlayer
     * doubles its queued events at each end of a looping sound (here a sound ends after 100 ms unless it loops,
     * and loops never end), and its Choreographer draws the next frame at once, moving the clock on, as long as
     * an animation runs (the colour game's balloons never stop): here frames wait for the clock, and idle lets
     * the time pass frame by frame. */
    @Before
    public void framesAndLoopsWaitForTheClock() {
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3_600_000, 0);
            info.scheduleEventAtOffset(100, (player, shadow) -> {
                if (!player.isLooping()) {
                    shadow.doStop();
                    shadow.invokeCompletionListener();
                }
            });
            return info;
        });
    }

    /** A paid user at the menu taps the category at {@code position}; returns the list screen it starts. */
    protected static <T extends Activity> T fromTheMenu(String phone, int position, Class<T> list) {
        GameCategoriesActivity menu = paidUserAtTheMenu(phone);
        RecyclerView categories = find(menu.getWindow().getDecorView(), RecyclerView.class, r -> r.getAdapter() instanceof CategoryAdapter).get(0);
        categories.scrollToPosition(position);
        idle(100);
        ((CategoryAdapter.categoryVH) categories.findViewHolderForAdapterPosition(position)).imageView.performClick();
        return launch(list, nextStarted(menu, list));
    }

    /** The levels stored as played (level_store), in the order the upload reads them. */
    protected static List<Integer> storedLevels(Context context) {
        List<Integer> levels = new ArrayList<>();
        List<LevelStoreModel> stored = DataBaseTools.StoreLevelTools.getLevelStore(context);
        if (stored != null)
            for (LevelStoreModel level : stored) levels.add(level.getLevelID());
        return levels;
    }

    /** The button {@code name} (nextButton, backButton, ...) of a game's navigation bar. */
    protected static View navigationButton(Object game, String name) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(game, "gameNavigationBar"), name);
    }

    /** Lets {@code ms} pass, frame by frame. */
    protected static void idle(long ms) {
        long frame = ShadowChoreographer.getFrameDelay().toMillis();
        for (long passed = 0; passed < ms; passed += frame)
            shadowOf(Looper.getMainLooper()).idleFor(Math.min(frame, ms - passed), TimeUnit.MILLISECONDS);
    }

    /** A finger moves {@code view} to ({@code x}, {@code y}) of its parent (the games keep the finger's offset). */
    protected static void drag(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getX(), view.getY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The views of {@code type} under {@code root} that pass {@code test}, in drawing order. */
    protected static <V extends View> List<V> find(View root, Class<V> type, Predicate<V> test) {
        List<V> found = new ArrayList<>();
        if (type.isInstance(root) && test.test(type.cast(root))) found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(find(((ViewGroup) root).getChildAt(i), type, test));
        return found;
    }
}

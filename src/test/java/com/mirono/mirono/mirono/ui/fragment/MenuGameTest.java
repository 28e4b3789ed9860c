package com.mirono.mirono.mirono.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mirono.mirono.MironoTest;
import com.mirono.mirono.mirono.adapter.CategoryAdapter;
import com.mirono.mirono.mirono.model.LevelStoreModel;
import com.mirono.mirono.mirono.ui.activity.GameCategoriesActivity;
import com.mirono.mirono.mirono.util.DataBaseTools;

import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Games played from the menu for several seconds of their own time: animation frames come only as
 * a test lets time pass, and a looped sound plays once (Robolectric's player doubles its events on
 * each loop, so background music would flood the looper).
 */
@Config(shadows = MenuGameTest.SoundPlayedOnce.class)
public abstract class MenuGameTest extends MironoTest {

    @Implements(MediaPlayer.class)
    public static class SoundPlayedOnce extends ShadowMediaPlayer {
        @Implementation
        protected boolean isLooping() {
            return false;
        }
    }

    @Before
    public void framesOnlyAsTimePasses() {
        ShadowChoreographer.setPaused(true);
    }

    /** A paid user taps the menu's category at {@code position}; returns the intent it started. */
    protected static Intent openCategory(String phone, int position) {
        GameCategoriesActivity menu = paidUserAtTheMenu(phone);
        RecyclerView list = views(menu.getWindow().getDecorView(), RecyclerView.class).stream()
                .filter(r -> r.getAdapter() instanceof CategoryAdapter).findFirst().get();
        list.scrollToPosition(position);
        idle(100);
        ((CategoryAdapter.categoryVH) list.findViewHolderForAdapterPosition(position)).imageView.performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root))
            found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        return found;
    }

    /** Lets {@code millis} of the game's time pass, a frame (16 ms) at a time. */
    protected static void idle(long millis) {
        for (long passed = 0; passed < millis; passed += 16)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** The levels the played rounds stored (level_store rows waiting to be sent), highest first. */
    protected static List<Integer> storedLevels(Context context) {
        List<Integer> levels = new ArrayList<>();
        List<LevelStoreModel> rows = DataBaseTools.StoreLevelTools.getLevelStore(context);
        if (rows != null)
            for (LevelStoreModel row : rows)
                levels.add(row.getLevelID());
        return levels;
    }

    /** A finger's touch event at (x, y) in the view's own coordinates. */
    protected static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}

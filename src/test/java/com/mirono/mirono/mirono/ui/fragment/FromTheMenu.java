package com.mirono.mirono.mirono.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mirono.mirono.MironoTest;
import com.mirono.mirono.game.util.audio.MediaPlayerHelper;
import com.mirono.mirono.mirono.adapter.CategoryAdapter;
import com.mirono.mirono.mirono.model.LevelStoreModel;
import com.mirono.mirono.mirono.ui.activity.GameCategoriesActivity;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GameScoreManager;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Games reached from the main menu. The app is muted (its sound button): under Robolectric a looped
 * background sound posts its restart twice per loop, so an unmuted game floods the main looper.
 */
abstract class FromTheMenu extends MironoTest {

    @Before
    public void mute() {
        MediaPlayerHelper.setIsSilent(RuntimeEnvironment.getApplication(), true);
    }

    /** A paid user taps category {@code position} in the menu; returns the list screen it opened. */
    static <T extends Activity> T openCategory(String phone, int position, Class<T> listType) {
        GameCategoriesActivity menu = paidUserAtTheMenu(phone);
        RecyclerView wagons = findWagons(menu.getWindow().getDecorView());
        wagons.scrollToPosition(position);
        wagons.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        wagons.layout(0, 0, 4000, 1000);
        ((CategoryAdapter.categoryVH) wagons.findViewHolderForAdapterPosition(position)).imageView.performClick();
        return launch(listType, nextStarted(menu, listType));
    }

    private static RecyclerView findWagons(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof CategoryAdapter)
            return (RecyclerView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findWagons(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** Child {@code index} of the view of the fragment tagged {@code tag}. */
    static View item(Activity activity, String tag, int index) {
        return ((ViewGroup) fragment(activity, tag).getView()).getChildAt(index);
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F fragment(Activity activity, String tag) {
        return (F) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** Taps {@code view} and lets {@code ms} of animations and sounds run. */
    static void tap(View view, long ms) {
        view.performClick();
        idle(ms);
    }

    /** The score the app keeps, and the level ids it stored for upload (newest first). */
    static int score(Activity activity) {
        return GameScoreManager.getGameScore(activity).getScore();
    }

    static List<Integer> storedLevels(Activity activity) {
        List<Integer> ids = new ArrayList<>();
        List<LevelStoreModel> levels = DataBaseTools.StoreLevelTools.getLevelStore(activity);
        if (levels != null)
            for (LevelStoreModel level : levels) ids.add(level.getLevelID());
        return ids;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }
}

package com.mirono.mirono;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mirono.mirono.core.Core;
import com.mirono.mirono.login.LoginActivity;
import com.mirono.mirono.mirono.adapter.CategoryAdapter;
import com.mirono.mirono.mirono.model.LevelStoreModel;
import com.mirono.mirono.mirono.rest.MyConstant;
import com.mirono.mirono.mirono.ui.activity.GameCategoriesActivity;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.server.ServerStandIn;
import com.mirono.mirono.splashScreen.SplashScreenActivity;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host every test runs in: the server stand-in up on the port of the test setting
 * (rest/server.properties), the app's network calls answered before the next line runs,
 * media that plays silently, and a fresh process for each test (the app's singletons forgotten,
 * ButterKnife's click debouncer open again even if the last test ended before it re-enabled itself).
 * Robolectric 4.18.1's MediaPlayer doubles its queued events at each end of a looping sound, which
 * floods the main looper once a game's music plays: here a sound ends after 100 ms unless it loops,
 * and loops never end.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MironoTest {

    protected static ServerStandIn server;

    @Before
    public void startHost() throws Exception {
        if (server == null)
            server = new ServerStandIn().start();
        Field core = Core.class.getDeclaredField("instance");
        core.setAccessible(true);
        core.set(null, null);
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        MyConstant.index = 0;
        MyConstant.baseUrl = MyConstant.getBaseUrlList().get(0);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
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

    @After
    public void stopHost() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Starts {@code type} from {@code intent} (made for it) through onResume. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The splash of a new start of the app: it checks with the server and hands on. */
    protected static SplashScreenActivity splash() {
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    /** A new user logs in with {@code phone} and the code the server made; returns the start screen's intent. */
    protected static Intent logIn(String phone) {
        LoginActivity login = launch(LoginActivity.class, nextStarted(splash(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_phone_et)).setText(phone);
        login.findViewById(R.id.login_send_code_btn).performClick();
        ((EditText) login.findViewById(R.id.login_code_et)).setText(server.getVerificationCode(phone));
        login.findViewById(R.id.login_verify_btn).performClick();
        return nextStarted(login, StartActivity.class);
    }

    /** A user who logged in and whom the server has marked paid, at the main menu after the next start of the app. */
    protected static GameCategoriesActivity paidUserAtTheMenu(String phone) {
        logIn(phone);
        server.markPaid(phone);
        StartActivity start = launch(StartActivity.class, nextStarted(splash(), StartActivity.class));
        start.findViewById(R.id.color_1_layout).performClick();
        return launch(GameCategoriesActivity.class, nextStarted(start, GameCategoriesActivity.class));
    }

    /** The icon of the menu's category at {@code position}, scrolled into sight. */
    protected static View category(GameCategoriesActivity menu, int position) {
        RecyclerView categories = views(menu.getWindow().getDecorView(), RecyclerView.class).stream()
                .filter(list -> list.getAdapter() instanceof CategoryAdapter).findFirst().get();
        categories.scrollToPosition(position);
        idle(100);
        return ((CategoryAdapter.categoryVH) categories.findViewHolderForAdapterPosition(position)).imageView;
    }

    /** A paid user at the menu taps the category at {@code position}; returns the list screen it starts. */
    protected static <T extends Activity> T fromTheMenu(String phone, int position, Class<T> list) {
        GameCategoriesActivity menu = paidUserAtTheMenu(phone);
        category(menu, position).performClick();
        return launch(list, nextStarted(menu, list));
    }

    /** Lets {@code ms} of the app's time pass, a frame (16 ms) at a time. */
    protected static void idle(long ms) {
        for (long passed = 0; passed < ms; passed += 16)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - passed)));
    }

    /** The levels the played rounds stored for upload (level_store), in the order the upload reads them. */
    protected static List<Integer> storedLevels(Context context) {
        List<Integer> levels = new ArrayList<>();
        List<LevelStoreModel> rows = DataBaseTools.StoreLevelTools.getLevelStore(context);
        if (rows != null)
            for (LevelStoreModel row : rows)
                levels.add(row.getLevelID());
        return levels;
    }

    /** The views of {@code type} under {@code root}, in drawing order. */
    protected static <V extends View> List<V> views(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        if (type.isInstance(root))
            found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        return found;
    }

    /** The next activity that {@code from} started, checked to be {@code expected}. */
    protected static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " was not started", intent);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}

package com.mirono.mirono;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mirono.mirono.login.LoginActivity;
import com.mirono.mirono.mirono.ui.activity.GameCategoriesActivity;
import com.mirono.mirono.splashScreen.SplashScreenActivity;

import com.mirono.mirono.core.Core;
import com.mirono.mirono.mirono.rest.MyConstant;
import com.mirono.mirono.server.ServerStandIn;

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

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host every test runs in: the server stand-in up on the port of the test setting
 * (rest/server.properties), the app's network calls answered before the next line runs,
 * media that plays silently, and a fresh process for each test (the app's singletons forgotten,
 * ButterKnife's click debouncer open again even if the last test ended before it re-enabled itself).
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
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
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

    /** The next activity that {@code from} started, checked to be {@code expected}. */
    protected static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " was not started", intent);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}

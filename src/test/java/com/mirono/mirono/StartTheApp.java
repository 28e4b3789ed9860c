/*
 * Drives the first-run path as one test. Launcher and splash hand on to login, and the typed code
 * logs the user in. The first START tap meets the restart dialog, and after a relaunch the second
 * tap meets the payment dialog, whose button opens a browser. Each step goes through next, which
 * checks and launches the activity that was started, then through screen, which prints it.
 * dialogsSeen carries over between screen calls, so each dialog is printed once.
 */
package com.mirono.mirono;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mirono.mirono.login.LoginActivity;
import com.mirono.mirono.mirono.rest.MyConstant;
import com.mirono.mirono.repository.BaseRepository;
import com.mirono.mirono.splashScreen.SplashScreenActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start command (mvn -q test -Dtest=StartTheApp): the app from its launcher, with
 * the server stand-in up, walked by a new user; prints each screen it passes through (activity,
 * dialogs and toasts, with the texts shown). The user is never marked paid.
 */
public class StartTheApp extends MironoTest {

    private static final String PHONE = "09121000000";
    /**
     * This is the index into Robolectric's list of shown dialogs up to which dialogs are already
     * printed; it only grows within the test.
     */
    private int dialogsSeen;

    @After
    public void letButterKnifeClicksThrough() {
        // Runs the main looper's pending tasks, among them the one that re-enables ButterKnife
        // clicks after the last tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewUserEndsAtTheFirstPaymentDialog() throws Exception {
        SplashScreenActivity splash = screen(next(screen(launcher()), SplashScreenActivity.class));
        LoginActivity login = screen(next(splash, LoginActivity.class));

        ((EditText) login.findViewById(R.id.login_phone_et)).setText(PHONE);
        login.findViewById(R.id.login_send_code_btn).performClick();
        ((EditText) login.findViewById(R.id.login_code_et)).setText(server.getVerificationCode(PHONE));
        System.out.println("> phone " + PHONE + " sent; the code the stand-in made typed in\n");
        screen(login);
        System.out.println("> verify\n");
        login.findViewById(R.id.login_verify_btn).performClick();

        StartActivity start = screen(next(login, StartActivity.class));
        System.out.println("> START\n");
        start.findViewById(R.id.color_1_layout).performClick();
        screen(start);
        Dialog restart = ShadowDialog.getLatestDialog();
        // For an unpaid user, the first START tap shows the dialog holding try_again and starts no
        // activity.
        assertTrue(restart.isShowing() && restart.findViewById(R.id.try_again) != null);
        assertNull(shadowOf(start).getNextStartedActivity());
        System.out.println("> (the dialog's button ends the process with System.exit(0)): the app is started again\n");

        // The second start skips login, since the splash hands the logged-in user straight to
        // StartActivity.
        splash = screen(next(screen(launcher()), SplashScreenActivity.class));
        start = screen(next(splash, StartActivity.class));
        System.out.println("> START\n");
        start.findViewById(R.id.color_1_layout).performClick();
        screen(start);
        Dialog payment = ShadowDialog.getLatestDialog();
        assertTrue(payment.isShowing());

        System.out.println("> the payment button\n");
        payment.findViewById(R.id.first_go_payment_layout).performClick();
        Intent browser = shadowOf(start).getNextStartedActivity();
        // The browser URL is the base URL, then payment/, then Base64 of a UTF-8 JSON object;
        // cutting that prefix by its length and decoding gives the object.
        String base64 = browser.getDataString().substring((MyConstant.baseUrl + "payment/").length());
        JSONObject sent = new JSONObject(new String(Base64.decode(base64, Base64.DEFAULT), "UTF-8"));
        System.out.println("== browser (" + browser.getAction() + ")\n  " + browser.getDataString().trim()
                + "\n  payment/ data: " + sent + "\n");

        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(sent.getInt("client_id") > 0);
        // The client_id sent must equal the one BaseRepository holds for this user, and package_id
        // is 0 on this first payment dialog.
        assertEquals(new BaseRepository(start).getClientId(), sent.getInt("client_id"));
        assertEquals("0", sent.getString("package_id"));
        assertTrue(start.isFinishing());
    }

    /**
     * Resolves the package's launch intent and starts NavigatorActivity with it through onResume,
     * as a tap on the launcher icon would.
     */
    private static Activity launcher() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(NavigatorActivity.class, intent).setup().get();
    }

    /**
     * Checks that from started type, then launches that activity with the same intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return launch(type, nextStarted(from, type));
    }

    /** Prints the activity's texts, then each dialog shown since the last screen, and the latest toast. */
    private <T extends Activity> T screen(T activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        texts(activity.getWindow().getDecorView(), out, "  ");
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Prints only the dialogs shown since the last call, moving dialogsSeen past each one.
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            Class<?> type = dialogs.get(dialogsSeen).getClass();
            // An anonymous dialog class has an empty simple name, so the first named superclass is
            // printed instead.
            while (type.isAnonymousClass()) {
                type = type.getSuperclass();
            }
            out.append("  == dialog ").append(type.getSimpleName()).append('\n');
            texts(dialogs.get(dialogsSeen).getWindow().getDecorView(), out, "    ");
        }
        if (ShadowToast.getLatestToast() != null) {
            out.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            // Resetting drops this toast, so the next screen prints only a newer one.
            ShadowToast.reset();
        }
        System.out.println(out);
        return activity;
    }

    private static void texts(View view, StringBuilder out, String indent) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text view, such as an unfilled input, prints its hint in brackets; a view
            // with neither text nor hint prints nothing.
            if (text.length() > 0) {
                out.append(indent).append(text.getText()).append('\n');
            } else if (text.getHint() != null) {
                out.append(indent).append('[').append(text.getHint()).append("]\n");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out, indent);
            }
        }
    }
}

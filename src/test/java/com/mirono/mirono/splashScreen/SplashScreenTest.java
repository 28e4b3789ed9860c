/*
 * Starts the splash screen in different situations and checks where it leads: when signed out to
 * login, when signed in to the start screen, or to the ban, update, no-internet or broken-server
 * dialog with no activity started. The server fake, logIn and splash come from the inherited test
 * base. MyConstant's base URL list, index and baseUrl are static state that the server tests
 * change and then put back, and each dialog is found as the latest one shown.
 */
package com.mirono.mirono.splashScreen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.mirono.mirono.MironoTest;
import com.mirono.mirono.R;
import com.mirono.mirono.StartActivity;
import com.mirono.mirono.dialogs.BanDialog;
import com.mirono.mirono.dialogs.BrokenServerDialog;
import com.mirono.mirono.dialogs.NoInternetDialog;
import com.mirono.mirono.dialogs.UpdateDialog;
import com.mirono.mirono.login.LoginActivity;
import com.mirono.mirono.mirono.rest.MyConstant;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.repository.BaseRepository;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashScreenTest extends MironoTest {

    /**
     * Runs after every test, including failed ones, so the next test starts with clicks enabled.
     */
    @After
    public void letButterKnifeClicksThrough() {
        // ButterKnife's click debouncer re-enables clicks in a task on the main looper
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signedOutGoesToLoginSignedInToTheStartScreen() {
        nextStarted(splash(), LoginActivity.class);

        logIn("09121000001");
        SplashScreenActivity splash = splash();
        nextStarted(splash, StartActivity.class);
        // The splash finishes itself once the start screen is launched.
        assertTrue(splash.isFinishing());
        // the app check stores the client id the start screen asks for
        assertEquals(String.valueOf(new BaseRepository(splash).getClientId()),
                DataBaseTools.InfoTools.getInfoValue(splash, "client_id"));
    }

    @Test
    public void aBannedUserGetsTheBanDialogAndGoesNoFurther() {
        logIn("09121000002");
        server.ban("09121000002");
        SplashScreenActivity splash = splash();
        assertShowing(BanDialog.class);
        // A ban stops the flow, so no activity is started.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aForcedUpdateShowsTheUpdateDialogWhoseButtonDownloadsIt() {
        logIn("09121000003");
        server.forceUpdate("3.2.0");
        SplashScreenActivity splash;
        // The update is forced only while the splash starts and is cleared in finally, so a
        // failing start leaves no forced update for the other tests.
        try {
            splash = splash();
        } finally {
            server.forceUpdate(null);
        }
        Dialog update = assertShowing(UpdateDialog.class);
        assertTrue(((TextView) update.findViewById(R.id.txt_info)).getText().toString().contains("3.2.0"));
        // The download button opens an ACTION_VIEW intent on the app's download address.
        update.findViewById(R.id.btnDL).performClick();
        Intent download = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("/download/mirono.apk"));
    }

    @Test
    public void withoutNetworkTheNoInternetDialogWaitsForTryAgain() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved and set to null to go offline, then restored before Try
        // again is tapped.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreenActivity splash = splash();
        Dialog noInternet = assertShowing(NoInternetDialog.class);
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        noInternet.findViewById(R.id.try_again).performClick();
        // With the network back, Try again closes the dialog and goes on to login, since this test
        // never logs in.
        assertFalse(noInternet.isShowing());
        nextStarted(splash, LoginActivity.class);
    }

    @Test
    public void aServerAnsweringErrorsHandsOverToTheNextAddressThenToTheBrokenServerDialog() {
        logIn("09121000005");
        List<String> urls = MyConstant.getBaseUrlList();
        // One failed reply moves MyConstant to the second address, and the start screen still
        // opens.
        server.failNext(1);
        nextStarted(splash(), StartActivity.class);
        assertEquals(urls.get(1), MyConstant.baseUrl);

        // The first part left the second address selected, so the static index and baseUrl are set
        // back to the first.
        MyConstant.index = 0;
        MyConstant.baseUrl = urls.get(0);
        // Failing as many replies as there are addresses uses up the list and shows the
        // broken-server dialog.
        server.failNext(urls.size());
        SplashScreenActivity splash = splash();
        Dialog broken = assertShowing(BrokenServerDialog.class);
        assertNull(shadowOf(splash).getNextStartedActivity());

        broken.findViewById(R.id.try_again).performClick();
        // Try again goes back to the first address and then reaches the start screen.
        assertEquals(urls.get(0), MyConstant.baseUrl);
        nextStarted(splash, StartActivity.class);
    }

    @Test
    public void unreachableServersEndInTheBrokenServerDialogToo() {
        logIn("09121000006");
        List<String> urls = MyConstant.getBaseUrlList();
        List<String> setting = new ArrayList<>(urls);
        SplashScreenActivity splash;
        try {
            // Every address is pointed at port 1 on the loopback address so that no connection
            // succeeds; the saved copy restores the list in finally.
            for (int i = 0; i < urls.size(); i++)
                urls.set(i, "http://127.0.0.1:1/");
            MyConstant.baseUrl = urls.get(0);
            splash = splash();
        } finally {
            for (int i = 0; i < urls.size(); i++)
                urls.set(i, setting.get(i));
        }
        Dialog broken = assertShowing(BrokenServerDialog.class);
        assertNull(shadowOf(splash).getNextStartedActivity());

        broken.findViewById(R.id.try_again).performClick();
        nextStarted(splash, StartActivity.class);
    }

    /**
     * Fails with the type's name unless the latest dialog is of that type and still showing.
     */
    private static Dialog assertShowing(Class<? extends Dialog> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(type.getSimpleName() + " not shown", type.isInstance(dialog) && dialog.isShowing());
        return dialog;
    }
}

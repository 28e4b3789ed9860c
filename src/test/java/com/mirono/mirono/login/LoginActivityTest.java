/*
 * Drives the login screen through its phone-then-code flow against the fake server held in server.
 * Sending a phone number reveals the code field. Verifying a correct code signs the user in,
 * stores the number in BaseRepository, finishes the screen and starts StartActivity. A refused
 * code leaves the screen ready for another try. When every base URL fails, the send shows
 * BrokenServerDialog, whose retry starts again from the first address.
 */
package com.mirono.mirono.login;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirono.mirono.MironoTest;
import com.mirono.mirono.R;
import com.mirono.mirono.StartActivity;
import com.mirono.mirono.dialogs.BrokenServerDialog;
import com.mirono.mirono.mirono.rest.MyConstant;
import com.mirono.mirono.repository.BaseRepository;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends MironoTest {

    @Test
    public void aNewUserLogsInWithTheCodeTheServerMadeAndReachesTheStartScreen() {
        LoginActivity login = login();
        type(login, R.id.login_phone_et, "09121000010");
        login.findViewById(R.id.login_send_code_btn).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_code_et).getVisibility());
        assertEquals(login.getString(R.string.login_desc_new_user),
                ((TextView) login.findViewById(R.id.login_desc_tv)).getText().toString());

        // The code is whatever the fake server generated for this number, not a fixed value.
        type(login, R.id.login_code_et, server.getVerificationCode("09121000010"));
        login.findViewById(R.id.login_verify_btn).performClick();
        nextStarted(login, StartActivity.class);
        assertTrue(login.isFinishing());
        BaseRepository repository = new BaseRepository(login);
        assertTrue(repository.getIsSignedIn());
        assertEquals("09121000010", repository.getPhoneNumber());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneTypedAfterItLogsIn() {
        LoginActivity login = login();
        type(login, R.id.login_phone_et, "09121000012");
        login.findViewById(R.id.login_send_code_btn).performClick();
        type(login, R.id.login_code_et, "0");
        login.findViewById(R.id.login_verify_btn).performClick();
        // After a refusal nothing is started and the user is not signed in. The verify button is
        // enabled again and the loading view is hidden, so a second attempt can be made on the
        // same screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(new BaseRepository(login).getIsSignedIn());
        assertTrue(login.findViewById(R.id.login_verify_btn).isEnabled());
        assertEquals(View.GONE, login.findViewById(R.id.login_loading).getVisibility());

        type(login, R.id.login_code_et, server.getVerificationCode("09121000012"));
        login.findViewById(R.id.login_verify_btn).performClick();
        nextStarted(login, StartActivity.class);
    }

    @Test
    public void whenEveryAddressFailsTheSendShowsTheBrokenServerDialogWhichTriesAgainFromTheFirst() {
        LoginActivity login = login();
        List<String> urls = MyConstant.getBaseUrlList();
        type(login, R.id.login_phone_et, "09121000011");
        // failNext is given one failure per base URL, so every address fails once and the send
        // ends at the dialog. With three URLs, for example, three failures are queued and all are
        // used up, so the retry later succeeds.
        server.failNext(urls.size());
        login.findViewById(R.id.login_send_code_btn).performClick();
        Dialog broken = ShadowDialog.getLatestDialog();
        assertTrue(broken instanceof BrokenServerDialog && broken.isShowing());
        // Because the send never succeeded, the code field stays hidden.
        assertEquals(View.GONE, login.findViewById(R.id.login_code_et).getVisibility());

        broken.findViewById(R.id.try_again).performClick();
        assertFalse(broken.isShowing());
        // The retry resets the current base URL to the first entry of the list before trying
        // again.
        assertEquals(urls.get(0), MyConstant.baseUrl);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_code_et).getVisibility());
    }

    /**
     * Opens the splash screen, takes the LoginActivity intent it started and launches the login
     * screen from that intent.
     */
    private static LoginActivity login() {
        return launch(LoginActivity.class, nextStarted(splash(), LoginActivity.class));
    }

    private static void type(LoginActivity login, int field, String text) {
        ((EditText) login.findViewById(field)).setText(text);
    }
}

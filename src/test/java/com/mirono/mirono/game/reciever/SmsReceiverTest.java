/*
 * Checks the activation SMS path end to end: a user with a stored activation code is saved, then
 * SMS broadcasts are sent with the activation text followed by a code. A wrong code must leave
 * package 6 locked and send no completion broadcast. The right code must unlock the package and
 * send that broadcast once. receiveSms builds the raw message and delivers it as the system would,
 * and count tallies the broadcasts the app sent with a given action.
 */
package com.mirono.mirono.game.reciever;

import android.app.Application;
import android.content.Intent;
import android.provider.Telephony;

import com.mirono.mirono.MironoTest;
import com.mirono.mirono.R;
import com.mirono.mirono.mirono.model.MobileUser;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GamePackageManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SmsReceiverTest extends MironoTest {

    @Test
    public void theActivationSmsOpensTheNumbersPackageAndAWrongCodeLeavesItLocked() {
        Application app = RuntimeEnvironment.getApplication();
        MobileUser user = new MobileUser();
        user.setMobileNumber("09120000331");
        user.setActivationCode(48213);
        DataBaseTools.MobileUserTools.save(app, user);
        String text = app.getString(R.string.msg_sms_messages_first_part_text);
        String completed = app.getString(R.string.action_activation_complete);

        // The wrong code is sent first, so the package is shown to start locked and a failed
        // attempt is shown to send nothing. The count is cumulative over the test, so a 1 after
        // the right code means exactly one completion broadcast in total.
        receiveSms(app, text + " 11111");
        assertFalse(GamePackageManager.isValidPackage(app, DataBaseTools.PackageTools.getPackageById(app, 6)));
        assertEquals(0, count(app, completed));

        receiveSms(app, text + " 48213");
        assertTrue(GamePackageManager.isValidPackage(app, DataBaseTools.PackageTools.getPackageById(app, 6)));
        assertEquals(1, count(app, completed));
    }

    /** The SMS_RECEIVED broadcast of a real SMS-DELIVER PDU (UCS-2 text) from 10002000. */
    private static void receiveSms(Application app, String body) {
        // The body is encoded two bytes per character. The header's final byte carries this byte
        // count, so a body longer than 127 characters (254 bytes) cannot be described by it.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[]{0x00, 0x04, 0x08, (byte) 0x81, 0x01, 0x00, 0x02, 0x00, 0x00, 0x08,
                0x42, 0x30, 0x11, 0x21, 0x43, 0x00, 0x00, (byte) text.length}, 0, 18);
        pdu.write(text, 0, text.length);
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp"));
        // Idling the main looper runs the manifest-registered receiver before the assertions read
        // the database.
        ShadowLooper.idleMainLooper();
    }

    private static int count(Application app, String action) {
        int n = 0;
        // getBroadcastIntents also lists the SMS_RECEIVED intents this test sent itself, which is
        // why only the given action is counted.
        for (Intent sent : shadowOf(app).getBroadcastIntents())
            if (action.equals(sent.getAction()))
                n++;
        return n;
    }
}

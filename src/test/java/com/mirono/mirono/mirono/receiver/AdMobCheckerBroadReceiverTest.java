/*
 * Sends the explicit broadcast to AdMobCheckerBroadReceiver and checks that it starts
 * AdMobCheckerService. It then runs that service with AsyncTask work executed inline and expects
 * the info table's "AdMob" value to be "1".
 */
package com.mirono.mirono.mirono.receiver;

import android.app.Application;
import android.content.Intent;

import com.mirono.mirono.MironoTest;
import com.mirono.mirono.mirono.service.AdMobCheckerService;
import com.mirono.mirono.mirono.util.DataBaseTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AdMobCheckerBroadReceiverTest extends MironoTest {

    @Test
    public void theCheckerStoresThatAdMobWasChecked() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, AdMobCheckerBroadReceiver.class));
        ShadowLooper.idleMainLooper();
        Intent checker = shadowOf(app).getNextStartedService();
        assertEquals(AdMobCheckerService.class.getName(), checker.getComponent().getClassName());

        // Running AsyncTask work on the calling thread makes the service's background work finish
        // inside startCommand, so the info value can be read straight after.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildService(AdMobCheckerService.class, checker).create().startCommand(0, 1);
        assertEquals("1", DataBaseTools.InfoTools.getInfoValue(app, "AdMob"));
    }
}

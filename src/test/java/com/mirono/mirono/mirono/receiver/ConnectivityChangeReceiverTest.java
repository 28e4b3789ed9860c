/*
 * Checks which services ConnectivityChangeReceiver starts on a connectivity broadcast. With no
 * stored error logs, only SendPurchaseInformationService is started. After an error log is saved,
 * a second broadcast also starts LoggerIntentService with "error_log_data" set to true. With no
 * active network, nothing starts. Each service it starts is run through handleIntent.
 */
package com.mirono.mirono.mirono.receiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.mirono.mirono.MironoTest;
import com.mirono.mirono.mirono.model.ErrorLogData;
import com.mirono.mirono.mirono.service.LoggerIntentService;
import com.mirono.mirono.mirono.service.SendPurchaseInformationService;
import com.mirono.mirono.mirono.util.DataBaseTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConnectivityChangeReceiverTest extends MironoTest {

    @Test
    public void aConnectionSendsThePurchasesAndTheErrorLogsWhenThereAreAny() {
        Application app = RuntimeEnvironment.getApplication();
        Intent purchases = connectionChanged(app);
        assertEquals(SendPurchaseInformationService.class.getName(), purchases.getComponent().getClassName());
        // With the error log table empty, no second service follows the purchases one.
        assertNull(shadowOf(app).getNextStartedService());
        Robolectric.buildIntentService(SendPurchaseInformationService.class, purchases).handleIntent();

        ErrorLogData error = new ErrorLogData();
        error.setErrorDescription("NullPointerException");
        DataBaseTools.ErrorLogTools.saveErrorLog(app, error);
        connectionChanged(app);
        // connectionChanged already took the first started intent, the purchases service, so the
        // next one in the queue is the logger.
        Intent logs = shadowOf(app).getNextStartedService();
        assertEquals(LoggerIntentService.class.getName(), logs.getComponent().getClassName());
        assertTrue(logs.getBooleanExtra("error_log_data", false));
        Robolectric.buildIntentService(LoggerIntentService.class, logs).handleIntent();

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Clearing the active network makes the receiver start nothing, so connectionChanged
        // returns null.
        assertNull(connectionChanged(app));
    }

    /** The system's broadcast, delivered to the receivers the manifest registers; the first service started. */
    private static Intent connectionChanged(Application app) {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast to the manifest receivers before the started services are
        // read.
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedService();
    }
}

/*
 * Checks that finished levels saved on the device are uploaded by StoreLevelService and what the
 * service keeps when an upload cannot happen. The first test plays a song game so that a level is
 * stored locally. It then opens the start screen again, takes the service intent that screen
 * starts, and runs that service synchronously. It checks the server copy, the saved token, the
 * emptied local store, the notification channel and the self-stop. The second test inserts a level
 * directly and checks that a refused request or an empty client id leaves it stored, with the
 * service still stopping itself.
 */
package com.mirono.mirono.mirono.service;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.mirono.mirono.MironoTest;
import com.mirono.mirono.StartActivity;
import com.mirono.mirono.mirono.ui.activity.NumberGamesListActivity;
import com.mirono.mirono.mirono.ui.activity.NumbersSongActivity;
import com.mirono.mirono.mirono.util.DataBaseTools;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreLevelServiceTest extends MironoTest {

    @Test
    public void theLevelsAPlayedGameStoredGoToTheServerOnTheNextStartOfTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // With the choreographer paused, frame callbacks wait for the looper clock, so the idle
        // calls below decide when the screens' frames run.
        ShadowChoreographer.setPaused(true);
        NumberGamesListActivity list = fromTheMenu("09120000301", 5, NumberGamesListActivity.class);
        // The first package tile is reached through a private field, because the list fragment
        // offers no accessor for it.
        ReflectionHelpers.<ViewGroup>getField(list.getNumberListFragment(), "packagesContainerLayout").getChildAt(0).performClick();
        NumbersSongActivity song = launch(NumbersSongActivity.class, nextStarted(list, NumbersSongActivity.class));
        song.getNumbersSongFragment().getView().performClick();
        idle(2000);
        // Exactly one level, 6001, must be stored locally before the upload is tested.
        assertEquals(Collections.singletonList(6001), storedLevels(song));
        // The client id and the finish timestamp are read now because a successful upload empties
        // the local store, as asserted further down.
        String clientId = DataBaseTools.InfoTools.getInfoValue(app, "client_id");
        String finished = DataBaseTools.StoreLevelTools.getLevelStore(app).get(0).getFinishTimeStamp();

        // Clearing earlier service starts makes the next started service the one the start screen
        // launches.
        shadowOf(app).clearStartedServices();
        nextStarted(splash(), StartActivity.class);
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(StoreLevelService.class.getName(), upload.getComponent().getClassName());
        // Resolving the intent confirms the service is declared in the manifest, not only
        // requested.
        assertNotNull(app.getPackageManager().resolveService(upload, 0));
        // Rx new-thread work and AsyncTasks both run on the calling thread, so startCommand
        // returns only after the upload has finished.
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        StoreLevelService service = Robolectric.buildService(StoreLevelService.class, upload).create().startCommand(0, 1).get();

        List<String> received = new ArrayList<>();
        // The server is shared, so only uploads carrying this client's id are compared.
        for (JsonObject level : server.getStoredLevels()) {
            if (level.get("client_id").getAsString().equals(clientId))
                received.add(level.get("level_id").getAsString() + "@" + level.get("finish_timestamp").getAsString());
        }
        // One entry of the form id@timestamp is expected, for example "[6001@<finished>]", with
        // nothing duplicated.
        assertEquals("[6001@" + finished + "]", received.toString());
        assertTrue(DataBaseTools.InfoTools.getInfoValue(app, "token").startsWith("Bearer "));
        // An empty local store reads back as null, not as an empty list.
        assertNull(DataBaseTools.StoreLevelTools.getLevelStore(app));
        String channel = shadowOf(service).getLastForegroundNotification().getChannelId();
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(channel));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void anUploadTheServerRefusesOrThatHasNoClientIdKeepsTheLevelsAndStops() {
        Application app = RuntimeEnvironment.getApplication();
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The level is inserted directly, without playing a game.
        DataBaseTools.StoreLevelTools.insertLevelSuccess(app, 6001, "1700000000", "1402/08/23");

        DataBaseTools.InfoTools.insertOrUpdateInfo(app, "client_id", "7");
        // Only the next server request is made to fail.
        server.failNext(1);
        StoreLevelService refused = Robolectric.buildService(StoreLevelService.class).create().startCommand(0, 1).get();
        assertEquals(Collections.singletonList(6001), storedLevels(app));
        assertTrue(shadowOf(refused).isStoppedBySelf());

        // An empty client id must stop the service without uploading or deleting anything.
        DataBaseTools.InfoTools.insertOrUpdateInfo(app, "client_id", "");
        StoreLevelService noClient = Robolectric.buildService(StoreLevelService.class).create().startCommand(0, 1).get();
        assertEquals(Collections.singletonList(6001), storedLevels(app));
        assertTrue(shadowOf(noClient).isStoppedBySelf());
    }
}

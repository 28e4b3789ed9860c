package com.mirono.mirono.mirono.service;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.mirono.mirono.MironoTest;
import com.mirono.mirono.StartActivity;
import com.mirono.mirono.mirono.util.DataBaseTools;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StoreLevelServiceTest extends MironoTest {

    @Test
    public void theStoredLevelsGoToTheServerWithTheTokenItAsksFor() {
        Context app = RuntimeEnvironment.getApplication();
        logIn("09120000301");
        nextStarted(splash(), StartActivity.class);
        String clientId = DataBaseTools.InfoTools.getInfoValue(app, "client_id");
        DataBaseTools.StoreLevelTools.insertLevelSuccess(app, 3001, "1700000000", "14020801");
        DataBaseTools.StoreLevelTools.insertLevelSuccess(app, 3002, "1700000100", "14020801");

        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent start = new Intent(app, StoreLevelService.class);
        assertNotNull(app.getPackageManager().resolveService(start, 0));
        Robolectric.buildService(StoreLevelService.class, start).create().startCommand(0, 1);

        List<String> received = new ArrayList<>();
        for (JsonObject level : server.getStoredLevels()) {
            if (level.get("client_id").getAsString().equals(clientId))
                received.add(level.get("level_id").getAsString() + "@" + level.get("finish_timestamp").getAsString());
        }
        assertEquals("[3002@1700000100, 3001@1700000000]", received.toString());
        assertTrue(DataBaseTools.InfoTools.getInfoValue(app, "token").startsWith("Bearer "));
        assertNull(DataBaseTools.StoreLevelTools.getLevelStore(app));
    }
}

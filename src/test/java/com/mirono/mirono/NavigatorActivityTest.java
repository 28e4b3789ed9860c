/*
 * Checks that the package's launch intent targets NavigatorActivity, and that once set up this
 * activity starts the splash and finishes itself.
 */
package com.mirono.mirono;

import android.content.Intent;

import com.mirono.mirono.splashScreen.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NavigatorActivityTest extends MironoTest {

    @Test
    public void theLauncherHandsOnToTheSplash() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mirono.mirono");
        assertEquals(NavigatorActivity.class.getName(), launch.getComponent().getClassName());

        NavigatorActivity launcher = Robolectric.buildActivity(NavigatorActivity.class, launch).setup().get();

        nextStarted(launcher, SplashScreenActivity.class);
        // Finishing keeps the launcher activity out of the back stack behind the splash.
        assertTrue(launcher.isFinishing());
    }
}

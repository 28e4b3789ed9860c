package com.mirono.mirono.mirono.ui.fragment;

import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Games whose animations never stop: Robolectric's Choreographer would draw their next frame at once,
 * moving the clock on, so idling would never end; here frames come only as a test lets time pass.
 */
public abstract class MenuGameTest extends FromTheMenu {

    @Before
    public void framesOnlyAsTimePasses() {
        // Set before each test, ahead of any activity the test launches.
        ShadowChoreographer.setPaused(true);
    }
}

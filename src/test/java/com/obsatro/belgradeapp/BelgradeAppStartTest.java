package com.obsatro.belgradeapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app starts from its manifest: Robolectric creates BelgradeApp, the launcher activity builds
 * the kits through it, and the start-up phases bring up the first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BelgradeAppStartTest {

    @Test
    public void startReachesTheFirstScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BelgradeApp);
        final AndroidHost host = new AndroidHost();
        host.launch();
        host.run(Duration.ofSeconds(5));
        assertNotNull("no screen shows after the start", host.currentScreen());
    }
}

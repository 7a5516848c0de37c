package com.obsatro.belgradeapp;

import static org.junit.Assert.assertTrue;

import com.obsatro.navui.mobileappkit.MobilePermissionRequestScreen;
import com.obsatro.navui.mobileappkit.MobileWelcomeScreen;
import com.obsatro.navui.mobileviewkit.R;
import com.obsatro.navui.sigappkit.SigHomeScreen;
import com.obsatro.navui.sigtaskkit.SigTaskContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app starts from its manifest: Robolectric creates BelgradeApp, the launcher activity builds
 * the kits through it, and the start-up phase asks for the runtime permissions first; once the
 * user allows them, it goes on to the welcome screen. On a device where the app completed its
 * first start, the start-up phase runs its later hooks on to the home screen, with the task kit
 * ready on the engine's link.
 */
@RunWith(RobolectricTestRunner.class)
public class BelgradeAppStartTest {

    @Test
    public void startAsksForPermissionsThenWelcomes() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BelgradeApp);
        final AndroidHost host = new AndroidHost();
        host.launch();
        host.run(Duration.ofSeconds(5));
        assertTrue("first screen: " + host.currentScreen(), host.currentScreen() instanceof MobilePermissionRequestScreen);

        assertTrue("the screen's accept button", host.tap(R.id.ct));
        assertTrue("the app asks Android for the permissions", host.allowRequestedPermissions());
        host.run(Duration.ofSeconds(5));
        assertTrue("then: " + host.currentScreen(), host.currentScreen() instanceof MobileWelcomeScreen);
    }

    @Test
    public void startOnRegisteredDeviceRunsOnToTheHomeScreenWithTheTaskKitReady() {
        final AndroidHost host = new AndroidHost();
        host.prepareRegisteredDevice();
        final BelgradeAppActivity activity = host.launch();
        host.runUntil(() -> host.currentScreen() instanceof SigHomeScreen && activity.getAppKit().getTaskKit().isReady(),
                Duration.ofSeconds(60));
        assertTrue("shown: " + host.currentScreen(), host.currentScreen() instanceof SigHomeScreen);
        assertTrue("the task kit", activity.getAppKit().getTaskKit().isReady());
    }

    @Test
    public void theTaskKitsLinkToTheEngineAsksForAMapSelection() {
        final AndroidHost host = new AndroidHost();
        host.prepareRegisteredDevice();
        final BelgradeAppActivity activity = host.launch();
        host.runUntil(() -> activity.getAppKit().getTaskKit().isReady(), Duration.ofSeconds(60));
        assertTrue(((SigTaskContext) activity.getAppKit().getTaskKit()).getInternalsProvider().requiresMapSelection());
    }
}

/*
 * Listens to the license kit only between onResume and onPause. It checks the mode at once on
 * resume and again on each reported change, and it opens the freemium blocking screen when limited
 * mode is on. No step closes that screen when limited mode ends.
 */
package com.obsatro.navui.mobileappkit.controllers;

import android.content.Intent;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.FreemiumBlockingScreen;
import com.obsatro.navui.licensekit.LicenseContext;
import com.obsatro.navui.licensekit.LicenseContext$LimitedModeListener;

/**
 * This controller shows the blocking screen whenever the limited mode is enabled.
 */
public class BlockedScreenController implements LicenseContext$LimitedModeListener {
    private final LicenseContext licenseContext;
    private final AppContext appContext;

    public BlockedScreenController(AppContext appContext) {
        this.appContext = appContext;
        // The license kit is looked up by its name string and cast to LicenseContext.
        licenseContext = (LicenseContext) appContext.getKit("LicenseContext");
    }

    public void onResume() {
        licenseContext.addLimitedModeListener(this);
        showBlockedScreen();
    }

    public void onPause() {
        licenseContext.removeLimitedModeListener(this);
    }

    @Override
    public void onModeChanged(boolean active) {
        // The active argument is ignored, and the current mode is read again from the license
        // context.
        showBlockedScreen();
    }

    private void showBlockedScreen() {
        if (licenseContext.isLimitedModeEnabled()) {
            Intent intent = new Intent(FreemiumBlockingScreen.class.getSimpleName());
            // With the single-top flag, a blocking screen already on top is reused instead of
            // being stacked again, which matters because this can run repeatedly.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            appContext.getSystemPort().startScreen(intent);
        }
    }
}

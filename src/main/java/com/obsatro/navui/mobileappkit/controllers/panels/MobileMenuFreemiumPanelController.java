/*
 * Shows the menu freemium panel half a second after each update for non-premium users, and for
 * premium users only when expiry is near; otherwise it hides it. Each updateContent cancels any
 * pending show first, so resume and license changes leave at most one queued show, and onPause
 * cancels it too.
 */
package com.obsatro.navui.mobileappkit.controllers.panels;

import android.content.Context;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;

/**
 * Freemium panel controller for mobile devices
 */
public class MobileMenuFreemiumPanelController extends MobileFreemiumPanelController {

    private static final long SHOW_PANEL_DELAY_MS = 500L;
	
	private final Runnable showPanelRunnable = new Runnable() {
	    @Override
	    public void run() {
	        showPanel();
	    }
	};

    /** Creates a new MobileMenuFreemiumPanelController instance. */
    public MobileMenuFreemiumPanelController(final AppContext appContext) {
        super(appContext);
    }

    @Override
    public void onCreateView(final Context context, final Bundle savedInstanceState) {
        super.onCreateView(context, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        initPanel();
        updateContent();
    }

    @Override
    public void onLicenseChanged() {
        super.onLicenseChanged();
        premiumAtStart = premium;
        initPanel();
        updateContent();
    }
    
    @Override
    public void onPause() {
        handler.removeCallbacks(showPanelRunnable);
        super.onPause();
    }

    @Override
    protected final void updateContent() {
        // Cancels an earlier queued show so repeated updates cannot stack delayed calls.
        handler.removeCallbacks(showPanelRunnable);
        // Reads the live license rather than premiumAtStart, which onLicenseChanged refreshes here
        // but this method does not use.
        if (licenseContext.isPremium()) {
            if (isExpiringSoon()) {
                handler.postDelayed(showPanelRunnable, SHOW_PANEL_DELAY_MS);
            } else {
                hidePanelIfAllowed();
            }
        } else {
            // Non-premium always shows the panel after the same 500 ms delay.
            final long duration;
            duration = SHOW_PANEL_DELAY_MS;
            handler.postDelayed(showPanelRunnable, duration);
        }
    }

}

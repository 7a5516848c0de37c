/*
 * A click parses nothing. It reuses the URI stored by the constructor and builds a fresh action
 * from the outer screen's context every time.
 */
package com.obsatro.navui.sigappkit;

import android.net.Uri;
import android.view.View;

import com.obsatro.navui.controlport.NavOnClickListener;

/**
 * Dispatches the action for reporting a risk zone.
 */
class SigHomeScreen$2 implements NavOnClickListener {
    final SigHomeScreen outerScreen;
    private final Uri reportRiskZoneUri;

    SigHomeScreen$2(SigHomeScreen sigHomeScreen) {
        this.outerScreen = sigHomeScreen;
        // The URI is parsed once, when the listener is built, and reused for every later click.
        this.reportRiskZoneUri = Uri.parse("action://ReportRiskZone/");
    }

    @Override
    public void onClick(View view) {
        this.outerScreen.getContext().newAction(this.reportRiskZoneUri).dispatchAction();
    }
}

/*
 * Activates the directive set and notifies listeners before deciding anything. It then locks the
 * chrome and launches the main menu, but only when no route check is pending.
 */
package com.obsatro.navui.sigappkit;

import android.net.Uri;
import android.view.View;

import com.obsatro.navui.controlport.NavOnClickListener;

/** Click listener that launches the main menu. */
class SigHomeScreen$9 implements NavOnClickListener {
    final SigHomeScreen outerScreen;

    SigHomeScreen$9(SigHomeScreen sigHomeScreen) {
        this.outerScreen = sigHomeScreen;
    }

    @Override
    public void onClick(View view) {
        // These two steps run even when a pending route check blocks the menu, so the directive
        // update never depends on that flag.
        this.outerScreen.updateDirectiveSetActive();
        this.outerScreen.notifyDirectivesUpdated();
        if (!this.outerScreen.pendingRouteCheck) {
            // The chrome lock is set before the action is dispatched, so it is already in place if
            // dispatching acts at once.
            this.outerScreen.chromeLocked = true;
            this.outerScreen.getSigAppContext().newAction(Uri.parse("action://LaunchMainMenu")).dispatchAction();
        }
    }
}

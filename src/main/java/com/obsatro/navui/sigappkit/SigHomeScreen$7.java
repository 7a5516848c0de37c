/*
 * Does nothing when the outer screen has no route guidance task. Otherwise it dismisses the
 * current supplemental guidance instruction.
 */
package com.obsatro.navui.sigappkit;

import android.view.View;

import com.obsatro.navui.controlport.NavOnClickListener;

/** Dismisses the supplemental guidance instruction when clicked. */
class SigHomeScreen$7 implements NavOnClickListener {
    final SigHomeScreen outerScreen;

    SigHomeScreen$7(SigHomeScreen sigHomeScreen) {
        this.outerScreen = sigHomeScreen;
    }

    @Override
    public void onClick(View view) {
        if (this.outerScreen.routeGuidanceTask != null) {
            this.outerScreen.routeGuidanceTask.dismissSupplementalGuidanceInstruction();
        }
    }
}

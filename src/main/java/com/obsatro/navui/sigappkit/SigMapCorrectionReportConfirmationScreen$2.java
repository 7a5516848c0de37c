/*
 * Click handler for the OK button. It writes no settings and only leaves the screen by starting
 * the home screen.
 */
package com.obsatro.navui.sigappkit;

import android.view.View;

import com.obsatro.navui.controlport.NavOnClickListener;

class SigMapCorrectionReportConfirmationScreen$2 implements NavOnClickListener {
    final SigMapCorrectionReportConfirmationScreen screen;

    SigMapCorrectionReportConfirmationScreen$2(SigMapCorrectionReportConfirmationScreen sigMapCorrectionReportConfirmationScreen) {
        this.screen = sigMapCorrectionReportConfirmationScreen;
    }

    @Override
    public void onClick(View view) {
        // This is the same exit path that the back key takes.
        this.screen.cancelPendingTasks();
    }
}

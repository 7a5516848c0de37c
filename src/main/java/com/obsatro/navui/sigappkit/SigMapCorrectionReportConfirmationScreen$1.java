/*
 * Click handler for the disable button. It stores false under the confirmation-dialog setting,
 * then leaves the screen through the same home-screen exit that the OK button uses.
 */
package com.obsatro.navui.sigappkit;

import android.view.View;

import com.obsatro.navui.controlport.NavOnClickListener;

class SigMapCorrectionReportConfirmationScreen$1 implements NavOnClickListener {
    final SigMapCorrectionReportConfirmationScreen screen;

    SigMapCorrectionReportConfirmationScreen$1(SigMapCorrectionReportConfirmationScreen sigMapCorrectionReportConfirmationScreen) {
        this.screen = sigMapCorrectionReportConfirmationScreen;
    }

    @Override
    public void onClick(View view) {
        // disable this confirmation screen through a setting
        this.screen.getContext().getSystemPort().getSettings("com.obsatro.navui.settings")
                .putBoolean("com.obsatro.navui.setting.mer.dialog.enabled", false);
        // This runs after the setting is written, so the choice is stored before the screen is
        // left.
        this.screen.cancelPendingTasks();
    }
}

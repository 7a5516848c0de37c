/*
 * Each click builds a new intent named after ControlCenterScreen's simple class name. A flag is
 * added, and the intent is passed to the system port to start the screen.
 */
package com.obsatro.navui.sigappkit;

import android.content.Intent;
import android.view.View;

import com.obsatro.navui.appkit.ControlCenterScreen;
import com.obsatro.navui.controlport.NavOnClickListener;

/** Opens the control center screen. */
class SigHomeScreen$12 implements NavOnClickListener {
    final SigHomeScreen outerScreen;

    SigHomeScreen$12(SigHomeScreen sigHomeScreen) {
        this.outerScreen = sigHomeScreen;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(ControlCenterScreen.class.getSimpleName());
        intent.addFlags(536870912);
        this.outerScreen.getContext().getSystemPort().startScreen(intent);
    }
}

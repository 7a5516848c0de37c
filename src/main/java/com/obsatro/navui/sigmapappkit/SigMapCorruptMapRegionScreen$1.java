/*
 * Handles the corrupt-region dialog's positive button by asking the owning screen's app context to
 * install map updates for that screen's regions.
 */
package com.obsatro.navui.sigmapappkit;

import android.view.View;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.util.Log;

class SigMapCorruptMapRegionScreen$1 implements NavOnClickListener {

    SigMapCorruptMapRegionScreen      screen;

    SigMapCorruptMapRegionScreen$1(final SigMapCorruptMapRegionScreen screen) {
        this.screen = screen;
    }

    /**
     * Install all the corrupt regions.
     *
     * @param view the button clicked.
     */
    @Override
    public void onClick(final View view) {
        if (Log.entryEnabled) {
            new StringBuilder("mClickListener.onClick(").append(view).append(")");
        }

        // The fields are read when the click happens, so the regions list filled in onCreate is
        // the one installed.
        screen.appContext.installRegionsMapUpdates(screen.regions);
    }
}

package com.obsatro.navui.sigappkit;

import android.view.View;

import com.obsatro.navui.controlport.NavOnClickListener;

/**
 * The listener for the show all / show less button on the voice selector screen
 */
class SigVoiceSelectionScreen$VoiceListToggleListener implements NavOnClickListener {

    SigVoiceSelectionScreen screen;

    @Override
    public void onClick(View v) {

        // Change value
        screen.showAllVoices = !screen.showAllVoices;
        screen.update();
    }
}

/*
 * Reacts to the volume slider in the main menu. While the user drags, onVolumeLevelChanging
 * unmutes if needed and passes the level through the controller's CoalescingPostHandler. It also
 * cancels any pending screen dismissal. When a user change completes, onVolumeLevelChanged
 * schedules that dismissal, unless the home screen was already started. Calls with isUserChanged
 * false do nothing else.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavOnVolumeChangeListener;

class MainMenuController$4 implements NavOnVolumeChangeListener {
    final MainMenuController controller;

    MainMenuController$4(MainMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onVolumeLevelChanged(int percentage, boolean isUserChanged) {
        if(Log.verboseEnabled) {
            new StringBuilder("onVolumeLevelChanged(): ").append(percentage).append("%, fromUser=").append(isUserChanged);
        }

        // ScreenDismissingHandler waits 1500 ms before starting the home screen, so a new drag
        // within that time cancels the dismissal through onVolumeLevelChanging.
        if(!this.controller.homeScreenStarted && isUserChanged) {
            this.controller.screenDismissingHandler.executeDismissingProcess();
        }

    }

    @Override
    public void onVolumeLevelChanging(int percentage, boolean isUserChanged) {
        if(Log.verboseEnabled) {
            new StringBuilder("onVolumeLevelChanging(): ").append(percentage).append("%, fromUser=").append(isUserChanged);
        }

        if(isUserChanged) {
            if(this.controller.volumeManager.isMuted()) {
                this.controller.volumeManager.unmute();
                if(EventLog.enabled) {
                    EventLog.logEvent(EventType.VOLUME_UNMUTE);
                }

                // The mute button stored the voice mute value under this key when sound was muted;
                // here it is written back, and it reads as false if it was never saved.
                boolean wasVoiceInstructionMuteBeforeSoundMute = this.controller.settings.getBoolean("com.obsatro.navui.setting.VoiceInstructionMute.BeforeSoundMute", false);
                this.controller.settings.putBoolean("com.obsatro.navui.setting.VoiceInstructionMute", wasVoiceInstructionMuteBeforeSoundMute);
            }

            // The first level is sent to the volume manager at once. Later levels within 250 ms
            // are held, and only the last one is applied when the window ends.
            this.controller.coalescingPostHandler.setVolume(percentage);
            this.controller.screenDismissingHandler.cancel();
        }

    }
}

/*
 * Handles the volume mute button by switching sound between muted and unmuted, then returning to
 * the home screen. Muting saves the current voice-instruction mute setting under the
 * BeforeSoundMute key and then forces voice instructions muted. Unmuting writes the saved value
 * back, so the voice mute setting survives a round trip of sound mute and unmute. Each branch
 * cancels the notification of the opposite branch and shows its own. Each notification is created
 * on first use and reused after that.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Intent;

import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.viewkit.NavOnActionVolumeMuteListener;

class MainMenuController$5 implements NavOnActionVolumeMuteListener {
    final MainMenuController controller;

    MainMenuController$5(MainMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onVolumeMuteClick() {
        if(this.controller.volumeManager.isMuted()) {
            this.controller.volumeManager.unmute();
            if(EventLog.enabled) {
                EventLog.logEvent(EventType.VOLUME_UNMUTE);
            }

            // Example: voice was unmuted (false) when sound was muted, so the mute branch saved
            // false and forced true; now false is restored and voice instructions play again.
            boolean wasVoiceInstructionMuteBeforeSoundMute = this.controller.settings.getBoolean("com.obsatro.navui.setting.VoiceInstructionMute.BeforeSoundMute", false);
            this.controller.settings.putBoolean("com.obsatro.navui.setting.VoiceInstructionMute", wasVoiceInstructionMuteBeforeSoundMute);
            // Cancelling the mute notification first keeps the two sound notifications from
            // showing at the same time.
            if(this.controller.soundMuteNotification != null) {
                this.controller.soundMuteNotification.cancel();
            }

            if(this.controller.soundOnNotification == null) {
                this.controller.soundOnNotification = this.controller.appContext.getSystemPort().getNotificationMgr().makeText(this.controller.soundOnText);
            }

            this.controller.soundOnNotification.show();
        } else {
            this.controller.volumeManager.mute();
            if(EventLog.enabled) {
                EventLog.logEvent(EventType.VOLUME_MUTE);
            }

            // The current value must be saved before it is forced to true, or the saved value
            // would always be true and unmuting could never restore unmuted voice.
            boolean isVoiceInstructionMute = this.controller.settings.getBoolean("com.obsatro.navui.setting.VoiceInstructionMute", false);
            this.controller.settings.putBoolean("com.obsatro.navui.setting.VoiceInstructionMute.BeforeSoundMute", isVoiceInstructionMute);
            this.controller.settings.putBoolean("com.obsatro.navui.setting.VoiceInstructionMute", true);
            if(EventLog.enabled) {
                EventLog.logEvent(EventType.VOICE_MUTE);
            }

            if(this.controller.soundOnNotification != null) {
                this.controller.soundOnNotification.cancel();
            }

            if(this.controller.soundMuteNotification == null) {
                this.controller.soundMuteNotification = this.controller.appContext.getSystemPort().getNotificationMgr().makeText(this.controller.soundOffText);
            }

            this.controller.soundMuteNotification.show();
        }

        this.controller.homeScreenStarted = true;
        Intent homeScreenIntent = new Intent(HomeScreen.class.getSimpleName());
        homeScreenIntent.addFlags(1073741824);
        this.controller.appContext.getSystemPort().startScreen(homeScreenIntent);
    }
}

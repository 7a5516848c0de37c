/*
 * Handles the voice-instruction button by switching the VoiceInstructionMute setting, then
 * returning to the home screen. A missing setting reads as false, so the first click on a fresh
 * store mutes. Unmuting voice also unmutes the volume manager when it reports muted. Like the mute
 * button, each branch cancels the opposite notification, creates its own on first use and shows
 * it.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Intent;

import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.viewkit.NavOnActionVoiceInstructionListener;

class MainMenuController$6 implements NavOnActionVoiceInstructionListener {
    final MainMenuController controller;

    MainMenuController$6(MainMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onVoiceInstructionButtonClick() {
        // This path never touches the BeforeSoundMute key. Example: sound muted with voice on
        // saves false; unmuting voice here and muting it again leaves false saved, so a later
        // sound unmute still turns voice back on.
        if(this.controller.settings.getBoolean("com.obsatro.navui.setting.VoiceInstructionMute", false)) {
            this.controller.settings.putBoolean("com.obsatro.navui.setting.VoiceInstructionMute", false);
            if(EventLog.enabled) {
                EventLog.logEvent(EventType.VOICE_UNMUTE);
            }

            // Without this, voice would be marked unmuted while all output stayed muted.
            if(this.controller.volumeManager.isMuted()) {
                this.controller.volumeManager.unmute();
                if(EventLog.enabled) {
                    EventLog.logEvent(EventType.VOLUME_UNMUTE);
                }
            }

            if(this.controller.voiceInstructionOffNotification != null) {
                this.controller.voiceInstructionOffNotification.cancel();
            }

            if(this.controller.voiceInstructionOnNotification == null) {
                this.controller.voiceInstructionOnNotification = this.controller.appContext.getSystemPort().getNotificationMgr().makeText(this.controller.voiceInstructionOnText);
            }

            this.controller.voiceInstructionOnNotification.show();
        } else {
            this.controller.settings.putBoolean("com.obsatro.navui.setting.VoiceInstructionMute", true);
            if(EventLog.enabled) {
                EventLog.logEvent(EventType.VOICE_MUTE);
            }

            if(this.controller.voiceInstructionOnNotification != null) {
                this.controller.voiceInstructionOnNotification.cancel();
            }

            if(this.controller.voiceInstructionOffNotification == null) {
                this.controller.voiceInstructionOffNotification = this.controller.appContext.getSystemPort().getNotificationMgr().makeText(this.controller.voiceInstructionOffText);
            }

            this.controller.voiceInstructionOffNotification.show();
        }

        this.controller.homeScreenStarted = true;
        Intent homeScreenIntent = new Intent(HomeScreen.class.getSimpleName());
        homeScreenIntent.addFlags(1073741824);
        this.controller.appContext.getSystemPort().startScreen(homeScreenIntent);
    }
}

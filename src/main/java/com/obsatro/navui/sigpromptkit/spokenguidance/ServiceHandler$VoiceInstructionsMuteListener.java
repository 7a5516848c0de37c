/*
 * Tracks the voice-instruction mute setting by posting each change to the front of the handler's
 * queue, so the mute flag is updated on the handler's thread ahead of messages already waiting.
 * When the new value is muted and something is playing, it cancels all requests on whichever
 * playback adapters exist.
 */
package com.obsatro.navui.sigpromptkit.spokenguidance;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

class ServiceHandler$VoiceInstructionsMuteListener implements SystemSettings.OnSettingChangeListener {
    final ServiceHandler handler;

    ServiceHandler$VoiceInstructionsMuteListener(ServiceHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSettingChanged(final SystemSettings settings, String settingName) {

        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // A null settings object or a missing key counts as unmuted, and a stored value is
                // read with false as its default.
                if (settings != null && settings.contains("com.obsatro.navui.setting.VoiceInstructionMute")) {
                    handler.muted = settings.getBoolean("com.obsatro.navui.setting.VoiceInstructionMute", false);
                } else {
                    handler.muted = false;
                }
                if (Log.verboseEnabled) {
                    new StringBuilder("Mute voice instructions set to: ").append(handler.muted);
                }
                // Unmuting restarts nothing; cancellation happens only when the value is muted and
                // audio is already playing.
                if (handler.muted && handler.isAnyInstructionPlaying()) {
                    if (handler.ttsAdapter != null) {
                        handler.ttsAdapter.cancelAllRequests();
                    }
                    if (handler.cannedAdapter != null) {
                        handler.cannedAdapter.cancelAllRequests();
                    }
                }
            }
        });
    }
}

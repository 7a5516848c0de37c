/*
 * Pairs a lookup key with a voice settings string, and derives the voice's display name from that
 * string through VoiceEncoderUtil.
 */
package com.obsatro.navui.util;

class LegacyVoiceOverrideUtil$VoiceDetails {
    final String key;
    final String settingsString;

    public LegacyVoiceOverrideUtil$VoiceDetails(String key, String settingsString) {
        this.key = key;
        this.settingsString = settingsString;
    }

    public String getName() {
        return VoiceEncoderUtil.getVoiceName(settingsString);
    }
}

/*
 * Holds, as the tag of each voice list row, the voice that row shows and whether that voice fit
 * the distance units in effect when the row was built.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.promptkit.Voice;

/**
 * This class implements an listItem Tag.
 */
/* package */class SigVoiceSelectionScreen$VoiceListItemTag {

    private final Voice voice;

    private final boolean compatible;

    SigVoiceSelectionScreen$VoiceListItemTag(Voice voice, boolean compatible) {
        this.voice = voice;
        this.compatible = compatible;
    }

    public Voice getVoice() {
        return voice;
    }

    public boolean isCompatible() {
        return compatible;
    }
}

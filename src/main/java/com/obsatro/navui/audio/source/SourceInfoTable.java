package com.obsatro.navui.audio.source;

import audio.source.client.AudioSourceType;

import java.util.HashMap;
import java.util.Map;

/**
 * What the policy file says of each source: whether it interrupts (short prompts, kept on the
 * interrupt stack above the main sources) and the audio stream it plays on.
 */
final class SourceInfoTable {

    static final class SourceInfo {
        final boolean interrupt;
        final int stream;

        SourceInfo(boolean interrupt, int stream) {
            this.interrupt = interrupt;
            this.stream = stream;
        }
    }

    static Map<AudioSourceType, SourceInfo> sourceInfos = new HashMap<AudioSourceType, SourceInfo>();

    private SourceInfoTable() {
    }

    static boolean isInterrupt(AudioSourceType type) {
        SourceInfo info = sourceInfos.get(type);
        return info != null && info.interrupt;
    }
}

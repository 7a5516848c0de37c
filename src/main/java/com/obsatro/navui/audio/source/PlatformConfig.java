package com.obsatro.navui.audio.source;

import android.media.AudioManager;

import audio.source.client.AudioSourceType;

/**
 * The audio streams of the sources, as the policy file gives them.
 */
final class PlatformConfig {

    private PlatformConfig() {
    }

    /**
     * The stream of the source with this ordinal; the music stream for a source the policy file
     * doesn't name.
     */
    static int streamValueFromSourceType(int sourceTypeOrdinal) {
        AudioSourceType[] types = AudioSourceType.values();
        if (sourceTypeOrdinal >= 0 && sourceTypeOrdinal < types.length) {
            SourceInfoTable.SourceInfo info = SourceInfoTable.sourceInfos.get(types[sourceTypeOrdinal]);
            if (info != null) {
                return info.stream;
            }
        }
        return AudioManager.STREAM_MUSIC;
    }
}

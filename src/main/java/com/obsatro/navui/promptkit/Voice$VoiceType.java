/*
 * Voice kinds, each with a fixed integer ID, plus a static lookup from an ID back to its constant.
 */
package com.obsatro.navui.promptkit;

import android.util.SparseArray;

import java.util.EnumSet;

public enum Voice$VoiceType {
    CannedVoice(0),
    TTS(1),
    Celebrity(2);
    
    /**
     * Filled once by the static block below, so getById(5) returns null because no constant has ID
     * 5.
     */
    private static final SparseArray<Voice$VoiceType> typesById = new SparseArray<>();
    private int voiceId;

    static {
        for (Voice$VoiceType type : EnumSet.allOf(Voice$VoiceType.class)) {
            typesById.put(type.getId(), type);
        }
    }

    private Voice$VoiceType(int id) {
        this.voiceId = id;
    }

    public final int getId() {
        return this.voiceId;
    }

    public static Voice$VoiceType getById(int id) {
        return typesById.get(id);
    }
}

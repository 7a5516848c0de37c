/*
 * Voice data versions: one text-to-speech version and several recorded-voice versions.
 */
package com.obsatro.navui.promptkit;

public enum Voice$VoiceVersion {
    TTS_V1_0,
    RECORDED_V1_0_ORIGINAL,
    RECORDED_V1_1,
    RECORDED_V1_2_MULTI_UNIT_CELEB,
    RECORDED_V1_5_EXTENDED
}

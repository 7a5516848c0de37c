package com.obsatro.navui.sigpromptkit.voices;

/**
 * Available type of rule.
 *
 */
enum TypeRule$Type {
    /**
     * RECORDED and CELEBRITY correspond to the CannedVoice and Celebrity voice types.
     */
    TTS,
    RECORDED,
    CELEBRITY,
    ANY
}

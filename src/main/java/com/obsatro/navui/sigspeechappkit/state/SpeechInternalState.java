package com.obsatro.navui.sigspeechappkit.state;

/**
 * The internal speech state.
 *
 */
public enum SpeechInternalState {
    /**
     * Indicates that the underlying speech engine is ready to process requests. 
     */
    READY,
    /**
     * Indicates that the underlying speech engine is not ready to process requests.
     */
    ENGINE_NOT_READY,
    /**
     * Indicates that the current locale is not supported.
     */
    UNSUPPORTED_LOCALE,
    /**
     * Indicates that there is no TTS available.
     */
    NO_TTS
}

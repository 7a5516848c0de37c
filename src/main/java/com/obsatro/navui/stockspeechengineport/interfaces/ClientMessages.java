package com.obsatro.navui.stockspeechengineport.interfaces;

/**
 * All messages that the client should expect to get notified on. A message can be looked up by its ordinal
 * with {@link #fromOrdinal(int)}.
 */
public enum ClientMessages {

    /**
     * The engine is unavailable.
     */
    ENGINE_UNAVAILABLE,

    /**
     * Recognition is ready.
     */
    RECOGNITION_READY,

    /**
     * Engine is currently in use.
     */
    ENGINE_CURRENTLY_IN_USE,

    /**
     * A recognition result was received.
     */
    RECOGNITION_RESULT,

    /**
     * The response to a request.
     */
    REQUEST_RESPONSE,

    /**
     * A recognition is finished.
     */
    RECOGNITION_FINISHED,

    /**
     * A recognition has begun.
     */
    RECOGNITION_BEGIN,

    /**
     * An error occurred in the VOCON engine.
     */
    VOCON_ERROR,

    /**
     * The volume level was updated.
     */
    VOLUME_UPDATE,

    /**
     * The end of speech was detected.
     */
    EOS_DETECTED,

    /**
     * The microphone was closed.
     */
    MIC_CLOSED,
    
    /**
     * The microphone was opened.
     */
    MIC_OPENED,

    /**
     * The requested language is not supported.
     */
    LANGUAGE_NOT_SUPPORTED,

    /**
     * The engine should be stopped after an error.
     */
    ERROR_STOP_ENGINE,
    
    /**
     * The engine should be restarted after an error.
     */
    ERROR_RESTART_ENGINE,

    /**
     * The audio input failed.
     */
    AUDIO_INPUT_FAILURE;

    /**
     * Returns the message with a given ordinal value.
     * @param ordinal The ordinal value.
     * @return The object.
     */
    public static ClientMessages fromOrdinal(final int ordinal) {
        // The lookup uses the declaration order. Inserting, removing or reordering constants
        // changes which message an int maps to, so both sides of the exchange must agree on it. An
        // ordinal outside 0..15 throws ArrayIndexOutOfBoundsException.
        return values()[ordinal];
    }
}

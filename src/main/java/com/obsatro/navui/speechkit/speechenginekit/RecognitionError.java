package com.obsatro.navui.speechkit.speechenginekit;

import java.util.HashMap;
import java.util.Map;

/**
 * Errors of a recognition session; the codes are those of the engine port's errors.
 */
public enum RecognitionError {
    AUDIO_FAILURE(-4, "Failure reading from audio input"),
    LANGUAGE_NOT_SUPPORTED(-3, "The given language code is not supported"),
    SESSION_ONGOING(-2, "Recognition session is ongoing, cannot start second recognition session"),
    GENERAL(-1, "General error");

    private static final Map<Integer, RecognitionError> BY_CODE = new HashMap<Integer, RecognitionError>();

    static {
        for (RecognitionError error : values()) {
            BY_CODE.put(error.code, error);
        }
    }

    private final int code;
    private final String description;

    RecognitionError(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * @return the error with the given code, or null when there is none.
     */
    public static RecognitionError getByCode(final int code) {
        return BY_CODE.get(code);
    }

    @Override
    public String toString() {
        return code + ": " + description;
    }
}

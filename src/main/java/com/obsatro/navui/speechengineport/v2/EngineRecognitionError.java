package com.obsatro.navui.speechengineport.v2;

import android.util.SparseArray;

/**
 * Enumeration of speech engine recognition errors.
 */
public enum EngineRecognitionError {

    /** Error reading from audio input. */
    AUDIO_FAILURE(-4, "Failure reading from audio input"),

    /** Requested language is not supported */
    LANGUAGE_NOT_SUPPORTED(-3, "The given language code is not supported"),

    /** Tried to start a new recognition session while an ongoing session existed. */
    SESSION_ONGOING(-2, "Recognition session is ongoing, cannot start second recognition session"),

    /** General error */
    GENERAL(-1, "General error");

    private transient final int mCode;
    private transient final String mDescription;

    EngineRecognitionError(final int code, final String description) {
        this.mCode = code;
        this.mDescription = description;
    }

    /**
     * Retrieve the error code associated with this {@link EngineRecognitionError}.
     *
     * @return The assigned error code, see values within this enum.
     */
    public final int getCode() {
        return mCode;
    }

    @Override
    public final String toString() {
        return (new StringBuilder()).append(mCode).append(": ").append(mDescription).toString();
    }

    /**
     * Retrieves the human-readable description of the error that occurred.
     *
     * @return The human-readable description of the error.
     */
    public final String getDescription() {
        return mDescription;
    }

    /**
     * Used to retrieve an {@link EngineRecognitionError} based on its code.
     *
     * @param code The code describing the error.
     *
     * @return The retrieved error, if found, or null if unknown.
     *
     */
    public static EngineRecognitionError getByCode(final int code) {
        return sMapping.get(code);
    }

    private static final SparseArray<EngineRecognitionError> sMapping =
            new SparseArray<EngineRecognitionError>();
    static {
        for (EngineRecognitionError errors : values()) {
            sMapping.put(errors.getCode(), errors);
        }
    }

}

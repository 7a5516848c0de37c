package com.obsatro.navui.speechengineport.common;

public class AudioParameters {
    public static final int DEFAULT_INPUT_AUDIO_SAMPLE_RATE_HZ = 16000;
    /**
     * Example: 16000 Hz × 300 ms × 2 bytes / 1000 = 9600 bytes. Multiplying before dividing keeps
     * the integer result exact.
     */
    private static final int BUFFER_SIZE_MS = 300;
    private static final int MS_IN_SECOND = 1000;
    private static final int BYTES_PER_SAMPLE = 2;

    /**
     * Calculate the size of buffer with audio data based on sample frequency
     */
    public static final int getInputAudioBufferSize(final int sampleRateHz) {
        // samples are 16-bit, so the buffer size in bytes is double the number of samples
        return sampleRateHz * BUFFER_SIZE_MS * BYTES_PER_SAMPLE / MS_IN_SECOND;
    }
}

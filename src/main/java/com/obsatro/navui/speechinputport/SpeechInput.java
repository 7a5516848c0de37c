package com.obsatro.navui.speechinputport;

import java.nio.ByteBuffer;

/**
 * Interface definition for a speech input object.
 */
public interface SpeechInput {

    /**
     * Opens the speech input device.
     *
     * @return True if speech input is opened, false otherwise.
     */
    public boolean openInput();

    /**
     * Closes the speech input device.
     *
     * @return True if speech input is closed, false otherwise.
     */
    public boolean closeInput();

    /**
     * Fetches the audio from the speech input device.
     *
     * @param audioBuffer The audio buffer, which gets filled by this call.
     * @param numOfBytes The number of bytes of audio to fill the buffer with.
     *
     * @return The number of bytes added to the buffer.
     */
    public int getAudioData(ByteBuffer audioBuffer, int numOfBytes);

    /**
     * Gets the buffer size of the speech input device.
     *
     * @return The returned buffer size.
     */
    public int getBufferSize();

    /**
     * Gets the sample rate of the speech input device.
     *
     * @return The returned sample rate.
     */
    public int getSampleRate();

    /**
     * Gets the number channels of the speech input device.
     *
     * @return The returned number of channels.
     */
    public int getNumberOfChannels();

    /**
     * Release resources of the speech input components.
     */
    public void release();

}

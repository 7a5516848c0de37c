package com.obsatro.navui.speechengineport.service;

import com.obsatro.navui.speechinputport.SpeechInput;

/**
 * Gives access to the SpeechInput and allows it to be closed.
 * This is only available internally in the speech engine.
 */
public interface CloseableSpeechInputAccessor {

    /**
     * Close and release the SpeechInput.
     */
    void closeSpeechInput();

    /**
     * Get the SpeechInput, if it is available.
     * <p>
     * It can return {@code null}, for instance when the {@link SpeechInput} used by this engine
     * has had {@link #closeSpeechInput()} called.
     * @return A {@link SpeechInput} object used by this engine, or {@code null}.
     */
    SpeechInput getSpeechInput();

    /**
     * Indicates an error while reading the audio input.
     *
     * If {@link #closeSpeechInput()} is already in progress this may block until that completes.
     * In such, don't call {@link #closeSpeechInput()} indirectly from within this function.
     */
    void audioInputError();
}

/*
 * Bridges a SpeechInput source to a reader that takes audio through a shared ByteBuffer.
 * setSharedBuffer supplies the buffer and frame size, startRec opens the input and notifies
 * observers, getAudioData fills the buffer, returnAudioData clears it for the next read, and
 * stopRec closes the input and hands a result to observers. The input is fetched from the accessor
 * on each call because it can become null after closing. Observers sit in a copy-on-write set, so
 * they can be added or removed while a notification loop runs.
 */
package com.obsatro.navui.speechengineport.service;

import com.obsatro.navui.speechinputport.SpeechInput;
import com.obsatro.navui.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Java side of dynamic binding of Vocon's implementation of SpeechInput port
 */
public class AudioInWrapper {

    private static final String TAG = "AudioInWrapper";

    private final CloseableSpeechInputAccessor mInputAccessor;
    private ByteBuffer mSharedBuffer = null;
    private int mFrameSize = 0;
    private final int mSharedBufferSize;

    private final Set<AudioRecordingObserver> mObservers = new CopyOnWriteArraySet<AudioRecordingObserver>();

    /**
     * Constructor.
     */
    public AudioInWrapper(final CloseableSpeechInputAccessor inputAccessor) {
        if (Log.verboseEnabled) Log.v(TAG, "AudioInWrapper: " + inputAccessor);
        mInputAccessor = inputAccessor;
        final SpeechInput input = inputAccessor.getSpeechInput();
        // Buffer size is read once here and is 0 when no input is available.
        mSharedBufferSize = (input == null) ? 0 : input.getBufferSize();
        if (Log.verboseEnabled) Log.v(TAG, "mSharedBufferSize: " + mSharedBufferSize);
    }

    public void registerObserver(final AudioRecordingObserver observer) {
        mObservers.add(observer);
    }

    public void unregisterObserver(final AudioRecordingObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * Frees the resources allocated by this wrapper.
     * After calling this method this object is no longer valid.
     */
    public void release() {
        mInputAccessor.closeSpeechInput();
        mObservers.clear();
    }

    @com.obsatro.navui.util.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
    private void startRec() {
        SpeechInput speechInput = mInputAccessor.getSpeechInput();
        if (speechInput != null) {
            speechInput.openInput();
        }
        // Observers are notified even when no input could be opened.
        for (AudioRecordingObserver observer : mObservers) {
            observer.onAudioRecordingStarted();
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
    private void stopRec(final String resultJson) {
        mInputAccessor.closeSpeechInput();
        // A null result closes the input without notifying observers.
        if (resultJson != null) {
            for (AudioRecordingObserver observer : mObservers) {
                observer.onAudioRecordingFinished(resultJson);
            }
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
    private int getAudioData() {
        final SpeechInput speechInput = mInputAccessor.getSpeechInput();
        int result = 0;
        // Returns 0 until setSharedBuffer has supplied a buffer, or when the input is gone.
        if (speechInput != null && mSharedBuffer != null) {
            final int readSamples = speechInput.getAudioData(mSharedBuffer, mFrameSize);
            // Zero samples read is reported as an input error, yet the buffer limit is still
            // returned.
            if (readSamples == 0) {
                mInputAccessor.audioInputError();
            }
            result = mSharedBuffer.limit();
        }
        return result;
    }

    @com.obsatro.navui.util.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
    private void returnAudioData() {
        if (mSharedBuffer != null) {
            ((Buffer) mSharedBuffer).clear();
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
    private int getSharedBufferSize() {
        if (Log.entryEnabled) Log.e(TAG, "getSharedBufferSize: " + mSharedBufferSize);
        return mSharedBufferSize;
    }

    @com.obsatro.navui.util.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
    private void setSharedBuffer(final ByteBuffer buffer, final int frameSize) {
        mSharedBuffer = buffer;
        mFrameSize = frameSize;
    }
}

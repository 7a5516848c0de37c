/*
 * Captures 16-bit mono PCM audio from the device microphone through Android's AudioRecord. The
 * constructor fixes the sample rate and buffer size. openInput creates the recorder on first use
 * and starts recording, and getAudioData reads from it only while the recording flag is set.
 * closeInput and release stop and free the recorder, so the next openInput builds a new one. Every
 * method that touches the recorder is synchronized on the instance, so reads, opens and closes
 * from different threads are serialized.
 */
package com.obsatro.navui.speechinputport;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;

import com.obsatro.navui.speechengineport.common.AudioParameters;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.util.StreamlineAnnotator;

import java.nio.ByteBuffer;

/**
 * The StockLiveSpeechInput class retrieves input (audio data) from Android AudioRecord.
 */
public class StockLiveSpeechInput implements LiveSpeechInput {

    // Constants.
    private final int sampleRate;
    private final int channels;
    private final int bufferSize;

    // Variables.
    private AudioRecord recorder;
    private boolean recording = false;

    /**
     * Constructor of the StockLiveSpeechInput class.
     *
     * @param sampleRate The audio sample rate.
     * @param liveFlag True when live mode, false when not.
     */
    public StockLiveSpeechInput(final int sampleRate, final boolean liveFlag) {
        this.sampleRate = sampleRate;
        this.channels = 1;
        final int aRBufferSize = AudioRecord.getMinBufferSize(this.sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        final int inputBufferSize = AudioParameters.getInputAudioBufferSize(sampleRate);
        // Uses the larger of the platform minimum and the application's configured size; for
        // example, a minimum of 4096 bytes and a configured 3200 gives 4096.
        bufferSize = (inputBufferSize > aRBufferSize ? inputBufferSize : aRBufferSize);
    }

    @Override
    public synchronized boolean openInput() {

        if (Prof.timingEnabled) StreamlineAnnotator.annotate_prof("StockLiveSpeechInput", "ASR_INPUT_MIC_OPEN");
        if (recorder == null) {
            // initiate recorder instance
            recorder = new AudioRecord(AudioSource.VOICE_RECOGNITION, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        }

        // start microphone if not currently recording
        if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            if (Prof.timingEnabled) StreamlineAnnotator.annotate_prof("StockLiveSpeechInput", "ASR_INPUT_MIC_OPEN");

            try {
                recorder.startRecording();
                recording = true;

            } catch (IllegalStateException e) {
                // startRecording throws IllegalStateException when the recorder failed to
                // initialize; the recorder object is kept and is freed later by closeInput or
                // release.
                return false;
            }
        }
        return true;
    }

    @Override
    public synchronized boolean closeInput() {
        if (Prof.timingEnabled) StreamlineAnnotator.annotate_prof("StockLiveSpeechInput", "ASR_INPUT_MIC_CLOSE");
        // Closing fully releases the recorder rather than only stopping it, so the microphone is
        // handed back to the system between sessions.
        release();
        return true;
    }

    private synchronized boolean stopRecording() {
        // The flag guards stop so that a recorder that never started, or whose start failed, is
        // not stopped.
        if (recorder != null && recording) {
            recorder.stop();
            recording = false;
            return true;
        }
        return false;
    }

    @Override
    public synchronized int getAudioData(final ByteBuffer audioBuffer, final int numOfBytes) {
        int bytesread = 0;
        if (recorder != null && recording) {
            bytesread = recorder.read(audioBuffer, numOfBytes);
        }
        // AudioRecord.read returns negative error codes; clamping them to zero reports no data and
        // keeps the buffer limit from going negative, which would throw.
        if (bytesread < 0) {
            bytesread = 0;
        }
        audioBuffer.limit(bytesread);
        return bytesread;
    }

    @Override
    public int getBufferSize() {
        return bufferSize;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public int getNumberOfChannels() {
        return channels;
    }

    @Override
    public synchronized void release() {
        // The null check makes repeated release calls harmless, and nulling the field lets
        // openInput create a fresh recorder.
        if (this.recorder != null) {
            stopRecording();
            recorder.release();
            recorder = null;
        }
    }
}

/*
 * Replays recorded PCM files as if they came from a live microphone. openInput asks the
 * RecordingProvider for the next file path and opens a stream on it, so setRecordingProvider must
 * be called first. getAudioData then returns the file in chunks and, by default, sleeps so that
 * each chunk takes as long as the audio it holds. closeInput and release close the stream. Nothing
 * here is synchronized, so callers must not share one instance across threads without their own
 * locking.
 */
package com.obsatro.navui.speechinputport;

import android.os.SystemClock;

import com.obsatro.navui.speechengineport.common.AudioParameters;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.util.StreamlineAnnotator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The StockRecordedSpeechInput class retrieves input (audio data) from recorded PCM files.
 */
public class StockRecordedSpeechInput implements RecordedSpeechInput {

    private final int sampleRate;
    private final int bufferSize;
    private final boolean silencePadding;
    private RecordingProvider provider;

    /**
     * Counts only real file bytes, because padding is added after this sum; it is never reset, so
     * it totals across every file played.
     */
    int totalBytesRead = 0;
    File file = null;
    FileInputStream stream = null;
    private boolean emulateRealtime = true;

    /** For testing, passing the parameter silencePadding=true means that
     * reaching end of file results in a 0-length buffer, whereas silencePadding=false means
     * the end of file will lead to an infinite buffer of zeros.
     *
     * @param samplerate The audio sample rate.
     * @param silencePadding True to return empty buffers at end of file.
     */
    public StockRecordedSpeechInput(final int samplerate, final boolean silencePadding) {
        this.silencePadding = silencePadding;
        this.sampleRate = samplerate;
        this.bufferSize = AudioParameters.getInputAudioBufferSize(samplerate);
    }
    /**
     * Defaults to zero padding, so once the file ends, reads keep returning full buffers of
     * silence.
     */
    public StockRecordedSpeechInput(final int samplerate) {
        this(samplerate, false);
    }

    /**
     * Helper function to get the filepath.
     * @return A valid filepath, or null
     * @throws IllegalStateException if no recording provider has been set
     */
    public String getFilePath() {
        if (provider == null) {
            throw new IllegalStateException("Recording provider has not been set");
        }
        // Each call consumes one entry from the provider; for a queue-based provider, a second
        // call returns a different path or null.
        return provider.getNextRecordingFilepath();
    }

    @Override
    public boolean openInput() {
        boolean result = false;
        String filePath = getFilePath();
        // A null path, or a file that does not exist, makes openInput return false.
        if (filePath != null) {
            file = new File(filePath);
            if (file!= null && file.exists()) {
                try {
                    if (Prof.timingEnabled) StreamlineAnnotator.annotate_prof("StockRecordedSpeechInput", "ASR_INPUT_FILE_OPENED");
                    // If the file disappears between the exists check and this open, the exception
                    // is caught and openInput still returns false.
                    stream  = new FileInputStream(file);
                    result = true;
                } catch (FileNotFoundException e) {
                }
            }
        }
        return result;
    }

    @Override
    public boolean closeInput() {
        boolean result = false;
        try {
            if(stream != null) {
                if (Prof.timingEnabled) StreamlineAnnotator.annotate_prof("StockRecordedSpeechInput", "ASR_INPUT_FILE_CLOSED");
                stream.close();
            }
            result = true;
        } catch (IOException e)
        {
            // When close fails, the method returns false and leaves the file and stream fields
            // set.
            return result;
        }
        file = null;
        stream = null;

        return result;
    }

    @Override
    public int getAudioData(ByteBuffer audioBuffer, int numOfBytes) {
        int res = 0;
        if(stream != null) {
            long startTime = SystemClock.elapsedRealtime();
            // Clearing resets the position to zero and the limit to capacity, so the put below
            // writes from the start; the buffer must hold at least numOfBytes or put throws.
            audioBuffer.clear();
            try {
                byte[] buffer = new byte[numOfBytes];

                int read = stream.read(buffer, 0, numOfBytes);
                if (read > 0) {
                    // The whole array is copied even on a short read; the unread tail stays zero
                    // and is cut off later by the limit.
                    audioBuffer.put(buffer);
                    audioBuffer.position(0);
                    res = read;
                } else {
                    res = 0;
                }
            } catch (IOException e) {
                audioBuffer.clear();
                res = 0;
            }
            totalBytesRead += res;
            // At end of file or after a read error, the caller gets numOfBytes of zeros; for
            // example, a request of 640 bytes returns 640 silent bytes, so the input never signals
            // an end.
            if (res == 0 && !silencePadding) {
                audioBuffer.put(new byte[numOfBytes]);
                audioBuffer.position(0);
                res = numOfBytes;
            }
            audioBuffer.limit(res);
            if(emulateRealtime) {
                // Milliseconds equal bytes divided by 2 bytes per 16-bit sample, divided by the
                // sample rate, times 1000; for example, 3200 bytes at 16000 Hz gives 100 ms. Only
                // the time the read did not already use is slept, and never a negative amount.
                long neededDuration = 1000L * res / (16 / 8) / sampleRate;
                long endTime = SystemClock.elapsedRealtime();
                startTime += neededDuration;
                long delay = Math.max(0, startTime - endTime);
                SystemClock.sleep(delay);
            }
            if(Log.verboseEnabled) Log.verbose(this, "Read " + res + " bytes. Total: " + totalBytesRead);
        }
        // Without an open stream, the buffer is left untouched and zero is returned.
        return res;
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
        return 1;
    }

    @Override
    public void release() {
        // Releasing only closes the stream; the provider and the realtime setting are kept for the
        // next openInput.
        closeInput();
    }

    @Override
    public void setRecordingProvider(final RecordingProvider recordingprovider) {
        provider = recordingprovider;
    }
    @Override
    public void emulateRealtimeInputDuration(final boolean enabled) {
        this.emulateRealtime = enabled;
    }
}

package com.obsatro.navui.opusaudiocodecport;

import com.obsatro.navui.util.NativeLibraryLoader;

import java.nio.ByteBuffer;

/**
 * The OpusAudioEncoder class is a wrapper around a native implementation of the Opus Encoder.
 *
 */
public class OpusAudioEncoder {

    /** Initialization flag. */
    private boolean initialised = false;

    /** Sample rate of the input data, has to match sample rate used by the decoder. */
    private final int sampleRate;

    /** Number of channels, has to match the number of channels used by the decoder. */
    private final int channelCount;

    /** Bytes per sample of the input data. */
    private final int bytesPerSample;

    /** Data provider for packets of the encoder. */
    private final PacketProvider packetProvider;

    /**
     * Constructor.
     *
     * @param sampleRate sample rate of the input data
     * @param channelCount number of channels
     * @param bytesPerSample number of bytes per sample
     */
    public OpusAudioEncoder(final int sampleRate, final int channelCount, final int bytesPerSample) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bytesPerSample = bytesPerSample;

        // The value passed to the provider becomes the channel count of every packet it creates.
        this.packetProvider = new PacketProvider(this.channelCount);

        if (NativeLibraryLoader.loadLibrary("ttnavopus_shared")) {
            initialised = nativeInitialise(this.sampleRate, this.channelCount, this.bytesPerSample);
        }

    }

    /**
     * Returns the size of the input audio buffer for a given framesize. If the settings supplied as input are not valid
     * it will return 0.
     *
     * @param sampleRateHz sample rate in hz
     * @param channelCount channel count
     * @param bytesPerSample bytes per sample
     * @param frameDurationMs frame duration in ms
     * @return buffer size, or 0 if settings are invalid
     */
    public static final int calculateInputAudioBufferSize(final int sampleRateHz, final int channelCount,
            final int bytesPerSample, final int frameDurationMs) {
        // Accepts only these settings: 8, 16, 24 or 48 kHz; 1 or 2 channels; 1 to 3 bytes per
        // sample; and frames of 5, 10, 20, 40 or 60 ms.
        if (((sampleRateHz != 8000) && (sampleRateHz != 16000) && (sampleRateHz != 24000) && (sampleRateHz != 48000))
                || ((channelCount != 1) && (channelCount != 2))
                || ((bytesPerSample != 1) && (bytesPerSample != 2) && (bytesPerSample != 3))
                || ((frameDurationMs != 60) && (frameDurationMs != 40) && (frameDurationMs != 20)
                && (frameDurationMs != 10) && (frameDurationMs != 5))) {
            return 0;
        }
        // Example: 16000 Hz, mono, 2 bytes and 20 ms give 640 bytes. The largest allowed case,
        // 48000 x 2 x 3 x 60, still fits in an int.
        return ((sampleRateHz * channelCount * bytesPerSample * frameDurationMs) / 1000);
    }

    /**
     * Takes a buffer and encodes it into a new packet. It instantiates a new packet to encode the samples into. Only
     * use for single threaded encoding for multi-thread encoding use encodeBuffer with separate instances of the
     * EncodedPacket for the output of this method.
     *
     * @param inputBuffer The bytebuffer holding samples. samples should be stored in little endian 16-bits format
     * @return An encoded packet
     */
    public synchronized EncodedPacket encodeBuffer(final ByteBuffer inputBuffer) {

        EncodedPacket encodedPacket = null;

        if (initialised) {

            // The frame size comes from the buffer limit, not its remaining bytes, so the position
            // is ignored. Null is returned when the encoder is uninitialised or the duration is
            // out of range.
            final int frameSize = computeFrameSize(inputBuffer.limit());
            if (frameSize != 0) {
                // Each call takes a new packet with the next global index. Its capacity is passed
                // to native code as the bound on the encoded size.
                encodedPacket = packetProvider.get(frameSize);
                final ByteBuffer outputBuffer = encodedPacket.getPayloadBuffer();
                final int encodedBytes = nativeEncode(inputBuffer, frameSize, outputBuffer, outputBuffer.capacity());
                outputBuffer.limit(encodedBytes);
            }
        }

        return encodedPacket;
    }

    /**
     * Encodes input buffer into the packet. If the externally supplied packet is null a new packet will be envoked from
     * the packet provider. Supply a packet to do thread safe encoding operations.
     *
     * @param inputBuffer The input audiobuffer. Samples should be stored in little endian 16bits format.
     * @param packet An externally provided packet to store the encoded result in. Can be Null for single threaded
     *            operations.
     * @return The encoded packet.
     */
    public synchronized EncodedPacket encodeBuffer(final ByteBuffer inputBuffer, final EncodedPacket packet) {

        EncodedPacket encodedPacket = null;

        if (initialised) {

            final int frameSize = computeFrameSize(inputBuffer.limit());
            if (frameSize != 0) {
                if (packet == null) {
                    encodedPacket = packetProvider.get(frameSize);
                } else {
                    encodedPacket = packet;
                }
                // A supplied packet is reused as it is. Its index stays the same, and its own
                // capacity, not the computed frame size, bounds the encoded output. Reset restores
                // the full buffer before writing.
                encodedPacket.reset();
                final ByteBuffer outputBuffer = encodedPacket.getPayloadBuffer();
                final int encodedBytes = nativeEncode(inputBuffer, frameSize, outputBuffer, outputBuffer.capacity());
                outputBuffer.limit(encodedBytes);
            }
        }

        return encodedPacket;
    }

    /**
     * Releases encoder resources that were allocated in the initialise method. After this encoder cannot be used
     * anymore.
     */
    public synchronized void release() {
        // The guard makes a second release, or a release after failed initialisation, do nothing.
        if (initialised) {
            nativeRelease();
            initialised = false;
        }
    }

    /**
     * Initializes the encoder with the configuration specified in the parameters.
     *
     * @param sampleRate sample rate of the input data
     * @param channelCount number of channels
     * @param bytesPerSample number of bytes per sample
     * @return true if instance is initialised successfully
     */
    private native boolean nativeInitialise(final int sampleRate, final int channelCount, final int bytesPerSample);

    /**
     * Encodes an audio frame.
     *
     * @param audioData buffer containing decoded frame data in LE 16-bit format
     * @param framesPerChannel number of frames per channel in the audio data
     * @param encodedData buffer to hold encoded frame data
     * @param maxPacketSize maximum bytes that can be stored in the encodedData buffer
     * @return number of bytes in encoded data buffer
     */
    private native int nativeEncode(final ByteBuffer audioData, final int framesPerChannel,
            final ByteBuffer encodedData, final int maxPacketSize);

    /**
     * Release the encoder resources allocated by initialise method.
     */
    private native void nativeRelease();

    /**
     * Determines the frame size based on the buffer size and the encoder settings.
     *
     * @param bufferSize buffer size to extract frame from
     * @return frame size
     */
    private int computeFrameSize(final int bufferSize) {
        int result = 0;
        // Gives the duration in whole milliseconds, truncated. Example: 640 bytes, 2 bytes per
        // sample, mono, at 16000 Hz give 20 ms and a frame of 320 samples per channel.
        final int frameDurationMs = (((bufferSize * 1000) / bytesPerSample) / channelCount / sampleRate);
        // Rounds down to the nearest allowed duration, so 30 ms becomes a 20 ms frame. Anything
        // over 60 ms or under 5 ms gives 0, and encoding then returns null.
        if (frameDurationMs <= 60) {
            if (frameDurationMs == 60) {
                result = (sampleRate * 60) / 1000;
            } else if (frameDurationMs >= 40) {
                result = (sampleRate * 40) / 1000;
            } else if (frameDurationMs >= 20) {
                result = (sampleRate * 20) / 1000;
            } else if (frameDurationMs >= 10) {
                result = (sampleRate * 10) / 1000;
            } else if (frameDurationMs >= 5) {
                result = (sampleRate * 5) / 1000;
            }
        }
        return result;
    }
}

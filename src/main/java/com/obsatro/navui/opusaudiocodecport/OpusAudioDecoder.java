package com.obsatro.navui.opusaudiocodecport;

import com.obsatro.navui.util.NativeLibraryLoader;

import java.nio.ByteBuffer;

/**
 * The OpusAudioDecoder class is a wrapper around a native implementation of the Opus Decoder.
 *
 */
public class OpusAudioDecoder {

    /** Initialization flag. */
    private boolean initialised = false;

    /** Sample rate of the input data, has to match sample rate used by the encoder. */
    private final int sampleRate;

    /** Number of channels, has to match the number of channels used by the encoder. */
    private final int channelCount;

    /** Bytes per sample of the input data. */
    private final int bytesPerSample;

    /**
     * Constructor.
     *
     * @param sampleRate sample rate of the input data
     * @param channelCount number of channels
     * @param bytesPerSample number of bytes per sample
     *
     */
    public OpusAudioDecoder(final int sampleRate, final int channelCount, final int bytesPerSample) {

        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bytesPerSample = bytesPerSample;

        // If the library fails to load or initialisation fails, every decode returns null and
        // release does nothing.
        if (NativeLibraryLoader.loadLibrary("ttnavopus_shared")) {
            initialised = nativeInitialise(this.sampleRate, this.channelCount, this.bytesPerSample);
        }
    }

    /**
     * Takes a packet and decodes it into the payload buffer. It instantiates a new bytebuffer to contain the output of
     * the decoder. Only use for single threaded decoding for multi-thread encoding use decodeBuffer with separate
     * instances of the bytebuffer for the output of this method.
     *
     * @param encodedPacket The packet to decode.
     * @return bytebuffer with decoded samples in 16-bit little endian format (Pcm16 bits, LE)
     */
    public synchronized ByteBuffer decodePacket(final EncodedPacket encodedPacket) {

        ByteBuffer outputBuffer = null;

        if (initialised) {
            // Allocates a new buffer on each call. allocateDirect zero-fills it, so an empty
            // packet yields a full-length buffer of silence. Example: 960 frames, 2 channels and 2
            // bytes give 3840 bytes.
            outputBuffer = ByteBuffer.allocateDirect(encodedPacket.getFrameSize() * encodedPacket.getNumChannels()
                    * bytesPerSample);
            if (encodedPacket.getPayloadSize() > 0) {
                decodeBuffer(encodedPacket, outputBuffer);
            }
        }

        return outputBuffer;
    }

    /**
     * Takes a packet and decodes it into the payload buffer. It stores the output in an externally supplied bytebuffer.
     * It is thread safe pending thread safety of the supplied bytebuffer.
     *
     * @param encodedPacket The packet to decode.
     * @param outputBuffer The bytebuffer to store the decoded output into, or null to allocate a new one.
     * @return A buffer filled with decoded samples in 16-bit little endian format or null if the decoder is not
     *         initialised.
     */
    public synchronized ByteBuffer decodeBuffer(final EncodedPacket encodedPacket, final ByteBuffer outputBuffer) {

        ByteBuffer decodedBuffer = null;

        if (initialised) {
            if (outputBuffer == null) {
                decodedBuffer = ByteBuffer.allocateDirect(encodedPacket.getFrameSize() * encodedPacket.getNumChannels()
                        * bytesPerSample);
            } else {
                decodedBuffer = outputBuffer;
            }
            // Clearing resets the position and limit so output starts at the beginning. It does
            // not erase anything, so a reused buffer given an empty packet keeps its old samples.
            decodedBuffer.clear();
            if (encodedPacket.getPayloadSize() > 0) {
                nativeDecode(encodedPacket.getPayloadBuffer(), encodedPacket.getPayloadSize(),
                        encodedPacket.getFrameSize(), decodedBuffer);
            }
        }

        return decodedBuffer;
    }

    /**
     * Releases decoder resources that were allocated in the initialise method. After this decoder cannot be used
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
     * Initializes the decoder with the configuration specified in the parameters.
     *
     * @param sampleRate sample rate of the input data
     * @param channelCount number of channels
     * @param bytesPerSample number of bytes per sample
     * @return true if instance is initialised successfully
     */
    private native boolean nativeInitialise(final int sampleRate, final int channelCount, final int bytesPerSample);

    /**
     * Decodes a packet.
     *
     * @param encodedData buffer containing encoded packet data
     * @param encodedDataSize size in bytes of the data in packet
     * @param framesPerChannel number of frames per channel in the packet
     * @param decodedData buffer to hold the decoded result
     * @return number of decoded samples per channel
     */
    private native int nativeDecode(final ByteBuffer encodedData, final int encodedDataSize, final int framesPerChannel,
            final ByteBuffer decodedData);

    /**
     * Release the decoder resources allocated by initialise method.
     */
    private native void nativeRelease();
}

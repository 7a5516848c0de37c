package com.obsatro.navcloud.client.security;

import java.nio.ByteBuffer;

/**
 * Checks and decrypts the frames that a {@link FrameEncoder} made.
 */
public interface FrameDecoder {

    /**
     * @param frame one whole frame, without a length in front.
     * @return the plain data.
     * @throws NavCloudFrameEncodingException if the frame is damaged or was made with other keys.
     */
    byte[] decodeFrame(byte[] frame) throws NavCloudFrameEncodingException;

    /**
     * Decodes every complete length-prefixed frame between the buffer's position and limit. The
     * position is moved past them; an incomplete frame at the end is left for later.
     *
     * @return the plain data of the decoded frames, one after another.
     * @throws NavCloudFrameEncodingException if a frame is damaged or was made with other keys.
     */
    byte[] decodeFrames(ByteBuffer buffer) throws NavCloudFrameEncodingException;
}

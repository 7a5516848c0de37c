package com.obsatro.navui.contentdownloader.library.unarchivers;

import com.obsatro.navui.contentdownloader.library.StreamWrapper;

import java.io.InputStream;

/**
 * Describes how and where unpacked files should be placed, and creates the
 * unarchiver which unpacks them accordingly.
 */
public interface UnpackedFileDestinationDescriptor {

    /**
     * Should return the path portion the current file should be placed in
     * relative to the destination of the download item.
     * @return Should return the file path in interest to the destination of
     * the download item.
     */
    String getRelativePath();

    /**
     * Should return information about how a particular file should be handled during the
     * extraction (what we call unpacking) to disk.
     */
    Destination getDestination();

    /**
     * Creates a new unarchiver which will unpack the files in a destination
     * which is controlled by this descriptor.
     * @param result The StreamWrapper which will be used by the unarchiver
     *               to communicate with the parent wrapper.
     * @param stream The InputStream which will be read by the created
     *               unarchiver.
     * @param buffer The Buffer which will be used by the created
     *               unarchiver.
     * @return Returns the created Unarchiver.
     */
    Unarchiver createUnarchiver(final StreamWrapper result, final InputStream stream, final byte[] buffer);

    /**
     * How a file is handled while unpacking.
     */
    enum Destination {

        /**
         * Only the constant names are defined here. Any handling depends on whoever reads
         * getDestination().
         */
        LEAVE_UNCHANGED,

        LEAVE_DIFFERENT_PATH,

        SKIP,

        UNPACK
    }
}

/*
 * Holds a queued play request for a byte range of a file. The constructor opens the path read-only
 * and keeps the open RandomAccessFile, so its FileDescriptor stays valid for the player. Offset
 * and length are stored as given, without checks.
 */
package com.obsatro.navui.stockaudio.spp;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;

class IdentifiableFile extends IdentifiableItem {

    /**
     * The file of which a descriptor is obtained.
     */
    private final RandomAccessFile file;

    /**
     * The file descriptor.
     */
    public final FileDescriptor fileDescriptor;

    /**
     * Offset into the file.
     */
    public final long offset;

    /**
     * The length of the data.
     */
    public final long length;

    public IdentifiableFile(String path, long offset, long length, ISoundPromptPlayerCallBack callback)
            throws IOException {
        super(callback);
        file = new RandomAccessFile(new File(path), "r");
        fileDescriptor = file.getFD();
        this.offset = offset;
        this.length = length;
    }

    @Override
    public String toString() {
        return "IdentifiableFile@" + fileDescriptor;
    }

    /**
     * The file, and with it fileDescriptor, stays open until this object is finalized, since no
     * other method in this class closes it.
     */
    @Override
    protected void finalize() throws Throwable {
        file.close();
        super.finalize();
    }

}

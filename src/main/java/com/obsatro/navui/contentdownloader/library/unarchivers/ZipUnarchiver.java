package com.obsatro.navui.contentdownloader.library.unarchivers;

import com.obsatro.navui.contentdownloader.library.StreamWrapper;

import java.io.InputStream;

import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

/**
 * A custom unarchiver which unpacks the contents of a zip stream.
 */
public class ZipUnarchiver extends CommonsCompressUnarchiver{

    /**
     * Constructs a new unarchiver instance. To start the unarchiving process
     * you must call the {@link com.obsatro.navui.contentdownloader.library.unarchivers.ZipUnarchiver#unarchive()} method
     * @param result StreamWrapper instance which owns this unarchiver.
     * @param stream InputStream which points to the start of a zip file.
     * @param buffer Byte array which will be used to read data into.
     */
    public ZipUnarchiver(final StreamWrapper result, final InputStream stream, final byte[] buffer) {
        super(result, stream, buffer);
    }

    /**
     * Final, so subclasses cannot replace the archive stream built around getInputStream().
     */
    @Override
    final ArchiveInputStream createArchiveInputStream() {
        return new ZipArchiveInputStream(getInputStream());
    }
}

package com.obsatro.navui.contentdownloader.library.unarchivers;

import java.io.IOException;

/**
 * This interface defines the method which unarchivers need to implement.
 */
public interface Unarchiver {
    /**
     * Unpacks an archive file.
     * @throws IOException Is thrown whenever reading the source stream or parsing failed or writing
     * to the destination file or outputstream failed.
     * @throws InterruptedException Is thrown whenever the unarchiving was interrupted.
     */
    void unarchive() throws IOException, InterruptedException;
}

package com.obsatro.navui.systemport;

import java.io.File;

/**
 * Keeps the temporary files of the application in directories by type.
 */
public interface SystemTempFileManager {

    /**
     * Get the directory of the temporary files of a type.
     *
     * @param type The type of the files.
     * @return The directory, or null when there is no storage.
     */
    File getTempFileDir(String type);

    /**
     * @return true if temporary files can be stored.
     */
    boolean hasStorage();

    /**
     * Create a temporary file.
     *
     * @param dirtype The type of the file, which selects its directory.
     * @param subDirName The start of the name of the file.
     * @param suffix The end of the name of the file.
     * @return The file, or null when it could not be created.
     */
    File createTempFile(String dirtype, String subDirName, String suffix);
}

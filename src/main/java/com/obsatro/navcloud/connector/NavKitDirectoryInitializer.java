/*
 * Creates directories on demand for the file synchronization layer. An existing path counts as
 * success; otherwise the path is created along with all its parents. Only the configured storage
 * directory gets read and execute permission for all users, and only when it was newly created and
 * the flag is set.
 */
package com.obsatro.navcloud.connector;

import com.obsatro.navcloud.client.android.DirectoryInitializer;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NavKitDirectoryInitializer extends DirectoryInitializer {
    private static final Logger LOGGER = LoggerFactory.getLogger(NavKitDirectoryInitializer.class);

    private final File storageDirectory;
    private final boolean makeExternallyAccessible;

    public NavKitDirectoryInitializer(final File storageDirectory, final boolean makeExternallyAccessible) {
        this.storageDirectory = storageDirectory;
        this.makeExternallyAccessible = makeExternallyAccessible;
    }

    /**
     * A failure here is only logged at debug level, so the directory creation still reports
     * success.
     */
    void makeDirectoryExternallyAccessible(final File file) {
        if (!file.setReadable(true, false) || !file.setExecutable(true, false)) {
            LOGGER.debug("Couldn't set the correct file permissions for the POI directory: {}; Could be because they were already set", file);
        }
    }

    @Override
    protected boolean createIfAbsent(final File file) {
        boolean creationSuccessful = false;

        if (file.exists()) {
            creationSuccessful = true;
        } else {
            creationSuccessful = file.mkdirs();

            // An existing storage directory keeps its current permissions. File.equals compares
            // pathnames as given, so an equivalent but differently written path does not match.
            if (creationSuccessful && file.equals(storageDirectory) && makeExternallyAccessible) {
                makeDirectoryExternallyAccessible(file);
            }
        }

        return creationSuccessful;
    }
}

package com.obsatro.navcloud.client.android;

import java.io.File;

public class DirectoryInitializer {

    protected boolean createIfAbsent(File dir) {
        // method part of logic (creating directories if they do not exist)
        return dir.exists() || dir.mkdirs();
    }

    public boolean createDirectoriesIfAbsent(File tempDirectory, File dataDirectory) {
        // The temp directory is created first. If that fails, the data directory is not attempted.
        return createIfAbsent(tempDirectory) && createIfAbsent(dataDirectory);
    }
}

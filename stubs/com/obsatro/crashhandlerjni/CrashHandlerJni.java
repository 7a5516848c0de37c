/*
 * Stand-in for the native crash handler, a native library that can't be had here. Installing it
 * prepares the directory where the handler writes its tombstones; with no native code, no crash
 * is caught.
 */
package com.obsatro.crashhandlerjni;

import java.io.File;

public final class CrashHandlerJni {

    private static volatile String tombstoneDirectory;

    private CrashHandlerJni() {
    }

    /**
     * @param directory The directory of the tombstones.
     * @param name The name the tombstones start with.
     */
    public static void install(final String directory, final String name) {
        final File dir = new File(directory);
        if (dir.isDirectory() || dir.mkdirs()) {
            tombstoneDirectory = dir.getAbsolutePath() + File.separator + name;
        }
    }
}

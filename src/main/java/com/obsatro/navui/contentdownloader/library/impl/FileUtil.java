package com.obsatro.navui.contentdownloader.library.impl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * This class provides some file utilities.
 */
public final class FileUtil {
    /**
     * Creates the file stream.
     * @param file the file.
     * @param append the append flag.
     * @return the output stream.
     * @throws FileNotFoundException if the file path can not opened properly.
     */
    public static OutputStream createFileStream(final File file, final boolean append) throws FileNotFoundException {
        // With append true, bytes are added after the existing content. With false, an existing
        // file is truncated.
        return new FileOutputStream(file, append);
    }

    /**
     * Creates the directory.
     * @param path the directory path.
     * @return {@code true}, if the directory is created; {@code false} otherwise.
     */
    public static boolean createDirectory(final String path) {
        final File file = new File(path);
        // This returns false if the directory already exists, so callers cannot tell existing from
        // failed. createDirectoryIfNotExists makes that distinction.
        return file.mkdirs();
    }

    /**
     * Creates the directory if it does not exists.
     * @param path The directory path.
     * @return {@code true}, if the directory was already created or successfully created now.
     */
    public static boolean createDirectoryIfNotExists(final String path) {
        final File file = new File(path);
        return createDirectoryIfNotExists(file);
    }


    /**
     * Creates a directory if it does not exists.
     * @param file The directory that will be created.
     * @return {@code true}, if the directory was already created or successfully created now.
     */
    public static boolean createDirectoryIfNotExists(final File file) {
        if (file.exists()) {
            // An existing regular file at this path gives false, and nothing is created.
            return file.isDirectory();
        } else {
            // mkdirs also creates any missing parent directories. It returns false if any of them
            // cannot be created.
            return file.mkdirs();
        }
    }

    /**
     * Private constructor to prevent instantiation.
     */
    private FileUtil() {
    }
}

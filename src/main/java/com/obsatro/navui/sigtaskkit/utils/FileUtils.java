package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.util.ComparisonUtil;

public final class FileUtils {

    /**
     * Extract the file extension from a file.
     *
     * @param filename
     *            The filename to extract the file extension from
     * @return the file extension or <code>null</code> when not available
     * @throws NullPointerException
     *             when {@code filename} is <code>null</code>
     */
    public static String getFileExtension(final String filename) {
        ComparisonUtil.checkNotNull(filename, "filename");

        final int dot = filename.lastIndexOf(".");
        if (dot != -1) {
            // The dot is kept: "route.v2.map" gives ".map". A trailing dot gives ".", and a name
            // without a dot gives null.
            return filename.substring(dot);
        } else {
            return null;
        }
    }

    /**
     * This utility class is not meant to be instantiated.
     */
    private FileUtils() {
        // Also stops instances being created through reflection.
        throw new AssertionError();
    }
}

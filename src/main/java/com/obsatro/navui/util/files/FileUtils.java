package com.obsatro.navui.util.files;

/**
 * This final class contains utility methods for files.
 */
public final class FileUtils {

    private FileUtils() { }

    /**
     * Converts a file size to a readable string.
     * @param fileSize The file size in bytes.
     * @return A readable string representing the file size.
     **/
    public static String convertToStringRepresentation(final long fileSize) {
        // A new policy is made on every call. Negative sizes throw IllegalArgumentException from
        // format.
        FormatFileSizePolicy formatter = new RoundUpToPolicy();
        return formatter.format(fileSize);
    }
}

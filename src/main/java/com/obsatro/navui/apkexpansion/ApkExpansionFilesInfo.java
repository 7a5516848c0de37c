package com.obsatro.navui.apkexpansion;

/**
 * Provides hard-coded information about all APK expansion files, in particular their version
 * numbers and their file sizes.
 */
public class ApkExpansionFilesInfo {

    /**
     * Returns the version of the main APK expansion file.
     * @return the version of the main APK expansion file
     */
    public static int getMainFileVersion() {
        // The version and both sizes describe the same expansion file. The extracted size is
        // 10403454 bytes larger than the OBB size.
        return 5;
    }

    /**
     * Returns the file size of the main APK expansion file, in bytes.
     * @return the file size of the main APK expansion file, in bytes
     */
    public static long getMainObbFileSize() {
        return 28842057L;
    }

    /**
     * Returns the file size of the extracted main APK expansion file, in bytes.
     * @return the file size of the extracted main APK expansion file, in bytes
     */
    public static long getMainObbFileExtractedSize() {
        return 39245511L;
    }
}

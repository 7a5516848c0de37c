package com.obsatro.navui.taskkit;

/**
 * The density buckets of the screen, used to pick icons.
 */
public enum TaskContext$ScreenDensity {
    LDPI(120, "ldpi"),
    MDPI(160, "mdpi"),
    HDPI(240, "hdpi"),
    XHDPI(320, "xhdpi"),
    XXHDPI(480, "xxhdpi"),
    XXXHDPI(640, "xxxhdpi");

    private final int density;

    private final String folderSuffix;

    TaskContext$ScreenDensity(final int density, final String folderSuffix) {
        this.density = density;
        this.folderSuffix = folderSuffix;
    }

    /**
     * @return The density in dots per inch.
     */
    public int getDensity() {
        return density;
    }

    /**
     * @return The name of the folder of this bucket.
     */
    public String getFolderSuffix() {
        return folderSuffix;
    }

    /**
     * Returns the smallest bucket that is at least as dense as the given density; a density above
     * every bucket gets the densest one.
     *
     * @param densityDpi The density in dots per inch.
     * @return The bucket.
     */
    public static TaskContext$ScreenDensity getBucket(final int densityDpi) {
        for (final TaskContext$ScreenDensity bucket : values()) {
            if (densityDpi <= bucket.density) {
                return bucket;
            }
        }
        return XXXHDPI;
    }
}

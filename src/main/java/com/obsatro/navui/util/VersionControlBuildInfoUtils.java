package com.obsatro.navui.util;

/**
 * The version control information of the build. This build records none, so each value is empty,
 * which the about screen shows as not available.
 */
public final class VersionControlBuildInfoUtils {

    private VersionControlBuildInfoUtils() {
    }

    /** @return The branch the build was made from, or "". */
    public static String getBranchId() {
        return "";
    }

    /** @return The change the build was made from, or "". */
    public static String getChangeId() {
        return "";
    }

    /** @return The date of the build, or "". */
    public static String getBuildDate() {
        return "";
    }
}

package com.obsatro.navui.library;

/**
 * These values are compile-time constants, so callers get the values compiled into this class.
 */
public final class VersionControlBuildInfo {
    /**
     * The build changeId from VC.
     */
    public static final String CHANGE_ID = "2122";
    /**
     * The build branchId from VC.
     */
    public static final String BRANCH_ID = "release/belgrade_1.1";
    /**
     * The build date as a string.
     */
    public static final String BUILD_DATE = "Tue Aug 14 07:16:01 BST 2018";
}

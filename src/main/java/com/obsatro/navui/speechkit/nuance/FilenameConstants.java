package com.obsatro.navui.speechkit.nuance;

/**
 * Names of the speech engine's data directories.
 */
public class FilenameConstants {
    /**
     * Directory of the speech data under the application's data files.
     */
    public static final String asrDirName = "asr";

    /**
     * Directory of the grammars under a map's location.
     */
    public static final String grammarsDirName = "grammars";
}

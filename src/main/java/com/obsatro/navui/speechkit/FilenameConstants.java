package com.obsatro.navui.speechkit;

import java.io.File;

/**
 * The folder name already ends with the platform separator, so callers append file names directly.
 */
public class FilenameConstants {
    /**
     * Name of the speech data folder, ending with a file separator.
     */
    public static final String asrDirectory = "asr" + File.separator;
}

package com.obsatro.navui.mobilesystemport.variations;

/**
 * Interface that provides the data directory of a mobile variation.
 */
public interface DataDirectory {

    /**
     * Attempt to resolve directory for storing application data files.
     * @return The application data directory as string.
     */
    public String getDataFilesDir();

}

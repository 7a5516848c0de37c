package com.obsatro.navui.mobilecontentkit.handlers;

import com.google.common.base.Optional;

import java.io.File;

/**
 * Finds the directory an installed map was delivered into.
 */
public class MapUtils {

    private MapUtils() {
    }

    /**
     * @param destinationPath the path the content location handler gives the map.
     * @return the path if the map is installed there as a directory, else absent.
     */
    public static Optional<File> getMapDirectory(final File destinationPath) {
        if (destinationPath != null && destinationPath.isDirectory()) {
            return Optional.of(destinationPath);
        }
        return Optional.absent();
    }
}

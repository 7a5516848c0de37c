package com.obsatro.navcloud.connector;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filter accepting the POI folders that contain an overlay (.ov2) file with the same name as the folder.
 */
class OverlayFileFilter implements FilenameFilter {

    final ReflectionServiceConnection connection;

    /**
     * Instantiates a new overlay file filter.
     *
     * @param reflectionServiceConnection
     *            the reflection service connection
     */
    OverlayFileFilter(final ReflectionServiceConnection reflectionServiceConnection) {
        connection = reflectionServiceConnection;
    }

    @Override
    public boolean accept(final File dir, final String filename) {
        // Example: the entry "Foo" in the POI folder is accepted only when "Foo/Foo.ov2" exists
        // beneath it; a plain file has no such child and is rejected.
        final File poiFolder = new File(dir, filename);
        final File poiFile = new File(poiFolder, filename + ".ov2");
        return poiFile.exists();
    }

}

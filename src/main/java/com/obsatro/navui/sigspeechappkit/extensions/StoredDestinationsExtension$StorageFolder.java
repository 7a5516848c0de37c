/*
 * Maps the spoken folder names to storage folder paths; getValue gives the string matched from the
 * "folder" parameter, and getFolder gives the path passed to LocationStorageTask, with MY_PLACES
 * at the root "/".
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.util.ArgumentsUtil$Argument;

public enum StoredDestinationsExtension$StorageFolder implements ArgumentsUtil$Argument<String> {

    MY_PLACES("my_places", "/"),
    RECENT_DESTINATIONS("recent_destinations", "/Recent/"),
    HOME("home", "/Home/"),
    WORK("work", "/Work/");

    private final String folder;
    private final String value;

    @Override
    public final String getValue() {
        return value;
    }

    public final String getFolder() {
        return folder;
    }

    StoredDestinationsExtension$StorageFolder(final String value, final String folder) {
        this.value = value;
        this.folder = folder;
    }
}

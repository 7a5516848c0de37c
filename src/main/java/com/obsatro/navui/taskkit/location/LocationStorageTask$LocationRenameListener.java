package com.obsatro.navui.taskkit.location;

import com.obsatro.navui.taskkit.Location2;

/**
 * This interface describes a listener for notifying the invoking Application if the {@link Location2} object has been
 * renamed successfully, or not.
 */
public interface LocationStorageTask$LocationRenameListener {
    /**
     * This method is called when a request to rename a {@link Location2} object in database has been handled.
     * It identifies to the invoking Application whether the rename operation was successful or not and also provides
     * the renamed location.
     *
     * @param success
     *            is a boolean which is true if the rename operation was successful or false it not successful.
     * @param location
     *            is a Location instance delivered with this method.
     */
    void onLocationRenamed(boolean success, Location2 location);
}

package com.obsatro.navui.taskkit.location;

import com.obsatro.navui.taskkit.Location2;

/**
 * This interface describes a listener for notifying the invoking Application that
 * the {@link Location2} the Application <b>lazy loaded</b> has been <b>Populated</b>.
 * It is used with {@link LocationStorageTask#populateLocation}.
 */
public interface LocationStorageTask$LocationPopulatedListener {
    /**
     * This method is called after the contents of the {@link Location2} object have been populated
     * from the LocationStorage Database.
     *
     * @param location
     *            the populated location.
     */
    void onLocationPopulate(Location2 location);
}

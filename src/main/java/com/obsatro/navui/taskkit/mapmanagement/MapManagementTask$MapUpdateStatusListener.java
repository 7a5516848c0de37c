package com.obsatro.navui.taskkit.mapmanagement;

/**
 * Receives update status events.
 * 
 * @see {@link MapManagementTask.BasicMapRegionInfoListener} for initial creation of update objects. This operation
 *      assumes that there is at least an initially valid status (for example at startup or at regular intervals).
 */
public interface MapManagementTask$MapUpdateStatusListener {
    /**
     * Called when there is a status change of the update. The updateInfo field contains information about the status
     * change, which is either the status change notification itself or information about the availability of the
     * update.
     * 
     * @param updateInfo Information about the status change notification AND the status change itself.
     */
    public void onMapUpdateStatusChanged(final MapUpdateInfo updateInfo);
}

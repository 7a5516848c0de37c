package com.obsatro.navui.taskkit.mapmanagement;

import java.io.Serializable;

/**
 * An object containing information about a map update that is either available for download or already downloaded. This
 * object can be initialised by other objects that would like to notify the system or the user of a map update operation
 * of a {@link MapRegion}. Note that this _does not_ identify a {@link MapRegion} by itself (for example, via
 * information of its id or name), the {@link MapRegion} object remains augmented with the information provided via this
 * object implementation.
 */
public interface MapUpdateInfo extends Serializable {
    
    /**
     * Returns the map update status.
     * 
     * @return The map update status as described in {@link com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo.MapUpdateStatus} .
     */
    public MapUpdateStatus getMapUpdateStatus();

    /**
     * Returns the release date of this update as its value in milliseconds from the Unix epoch, in the UTC timezone.
     * 
     * @return The release date of the update, in UTC milliseconds.
     */
    public long getUpdateReleaseTimestampUtc();

    /**
     * Returns an estimate of the total size (in bytes) of this update.
     * <p>
     * Note that the implementation of this method may choose to return {@link Integer#MAX_VALUE} to indicate that the
     * update size could not be retrieved by the system (and/or is unknown).
     * 
     * @return The size of the update, in bytes or {@link Integer#MAX_VALUE}. This can also be a 0 value, in case it
     *         could not be retrieved by the system.
     */
    public long getUpdateSizeBytes();

    /**
     * Checks whether an update has a pending cancellation operation for it. There are two possible operations: either
     * there is an on-going download or it has an installation pending.
     * 
     * @return {@code true} if a cancellation operation is on-going for the update.
     */
    public boolean isCancellationPending();

    /**
     * Describes the map update status. Use this status in order to show to the user the overall status of an update
     * operation.
     *
     */
    public enum MapUpdateStatus {
        /**
         * Defines when the information about the underlying map update are not yet fetched. Use this status if you want to
         * report the progress of fetching the update information. <br>
         * It is provided for convenience, it's not used by any on going operation.
         */
        UNKNOWN, 

        /**
         * Defines when there is no update available.
         * <p>
         * <b>Use this status:</b><br>
         * If you are a GUI application and want to show that there is no update available for a known maps.<br>
         * <b>Origin status:</b><br>
         * The known information is provided by
         * {@link MapManagementTask.BasicMapRegionInfoListener#onBasicMapRegionInfo(java.util.List, java.util.List, java.util.List)}.
         * <br>
         * <b>To some other:</b><br>
         * This status will not be modified unless the on going operation
         * {@link MapManagementTask#queryFetchedUpdates(MapManagementTask.QueryFetchedUpdatesListener, java.util.List)}
         * will detect a status change for the regions that are not categorised as user maps.
         * <p>
         * <b>Hint for applications: Revise the use of this status:</b> If your application is using this status along
         * with {@link #DOWNLOADING} you can combine them into a new status which indicates
         * {@code that there is the available update but not yet downloaded.}
         */
        NO_UPDATE_AVAILABLE, 

        /**
         * Defines when an update is available, first status as provided by an underlying operation after explicitly
         * requesting updates with the
         * {@link MapManagementTask#queryFetchedUpdates(MapManagementTask.QueryFetchedUpdatesListener, java.util.List)}
         * operation or by other operation that refresh the updates.
         * <p>
         * <b>Use this status:</b><br>
         * If you are a GUI application and want to show that there is an available update.<br>
         * If you are a process that can set up the initiate the download, that is you can trigger an automatic download.<br>
         * <b>Origin status:</b><br>
         * An update is fetched from the server with valid update info and a status of {@link #AVAILABLE}.<br>
         * <b>To some other:</b><br>
         * A update that is available, could be moved to the status {@link #DOWNLOADING} by using
         * {@link MapManagementTask#downloadMultipleMapUpdates(java.util.List)} operation or the status
         * {@link #INSTALLING} if the same operation is used for a update that already has the status
         * {@link #DOWNLOADED}.<br>
         * A update that already has the status {@link #DOWNLOADED} is also available, but
         * as long there are no new updates it will not change its status due to a update of the known updates
         * (invoked when {@code MapManagementTask#queryFetchedUpdates(QueryFetchedUpdatesListener, List)} is
         * executed) and or by operations that refreshes the updates.
         */
        AVAILABLE,

        /**
         * Indicates that the map is being downloaded by the system.
         * <b>Use this status:</b><br>
         * If you are a GUI application and want to show that there is a downloading on going.<br>
         * <b>Origin status for this status:</b><br>
         * <li>An available update is moved in this status when you trigger an automatic/manual/force download</li>
         * <b>To some other:</b><br>
         * <li>A update that already has the status {@link #DOWNLOADED} is also available, but
         * as long there are no new updates it will not change its status due to a update of the known updates
         * (invoked when {@code MapManagementTask#queryFetchedUpdates(QueryFetchedUpdatesListener, List)} is
         * executed) and or by operations that refreshes the updates.</li>
         * <b>From this status</b><br>
         * <li>When the system finishes the download the status will be the among {@link #DOWNLOADED} </li>
         * <li>If the calling code cancels the update then the status is moved to one among
         * {@link #NO_UPDATE_AVAILABLE}, or {@link #AVAILABLE} such that if the update is still available it will be
         * displayed.</li>  
         */
        DOWNLOADING,

        /**
         * <b>Note that:</b> This status _is not_ used by any build on-going operation; it is provided for some other
         * operation that may want set this status. Some UIs may use this status to show download progress. This is a
         * good solution for conserving requests to the server.
         */
        DOWNLOADING_AUTOMATICALLY, 

        /**
         * Indicates that the map update is either fully downloaded or there is no on-going download. However, the map
         * is not installed.
         * <b>Use this status:</b><br>
         * If you are a GUI application and want to show that an update is ready to be installed.<br>
         * <b>To some other:</b><br>
         * <li>An installation can be started via {@link MapManagementTask#installMapUpdate(MapUpdateInfo)} or
         * {@link MapManagementTask#installMultipleUpdates(java.util.List)}.</li>
         * <li>If the calling code cancels the update then the status is moved to one among
         * {@link #NO_UPDATE_AVAILABLE}, or {@link #AVAILABLE} such that if the update is still available it will be
         * displayed.</li> 
         */
        DOWNLOADED, 

        /**
         * Indicates that the map is being installed by the system. This status must also be reached by requesting an
         * installation operation of an automatically-downloaded update file that is not yet installed on disk. 
         */
        INSTALLING,

        /**
         * Indicates that an uninstallation is in progress. Uninstallation related failures and state are communicated via
         * {@link MapManagementTask.MapUninstallationProgressListener} listeners.
         */
        UNINSTALLING;
    
    }

}

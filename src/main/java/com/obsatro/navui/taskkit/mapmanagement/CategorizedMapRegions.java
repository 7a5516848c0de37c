package com.obsatro.navui.taskkit.mapmanagement;

import java.util.List;

/**
 * Contains map regions categorized for easier update/install queries.
 */
public interface CategorizedMapRegions {
    /**
     * Returns map regions that are installed. This can include:
     * <ul>
     * <li>Regions that do not have any updates available.</li>
     * <li>Regions that have updates available.</li>
     * <li>Regions that have updates fetched from disk.</li>
     * <li>Regions that have updates fetched from the map download TaskKit.</li>
     * </ul>
     * 
     * @return The list of installed maps reflecting all update email/download/install operations the user has performed
     *         manually.
     */
    public List<MapRegion> getMapRegionsInstalled();


    /**
     * Returns map regions that are not installed.
     * 
     * @return The list of maps that are not installed.
     */
    public List<MapRegion> getMapRegionsNotInstalled();

    /**
     * Returns information about which maps are up-to-date and for which maps have pending updates in the Homeport
     * account or on disk. Note this also returns on-going update downloads, because a pending update is present in this
     * case.
     * 
     * @return A {@link java.util.List} of {@link MapRegion} objects with know pending updates.
     */
    public List<MapRegion> getAvailableUpdates();

    /**
     * Returns information about maps that have a currently on-going automatic update download triggered via Homeport
     * (if the automatic update feature is enabled). This operation is asynchronous and the progress is signaled via the
     * {@link MapManagementTask.MapUpdateDownloadProgressListener} listeners.
     * 
     * 
     * @return A {@link java.util.List} of {@link MapRegion} objects for which downloads are currently on-going.
     */
    public List<MapRegion> getOngoingUpdateDownloads();

    /**
     * Returns information about maps that have been downloaded but not installed, either manually by the user or
     * automatically by the OS. This can also include manually fetched updates via SD card.
     * 
     * @return A {@link java.util.List} of {@link MapRegion} objects with known downloaded/pre-fetched updates.
     */
    public List<MapRegion> getDownloadedUpdates();

    /**
     * Returns information about which maps are up-to-date and for which maps have no pending updates in the Homeport
     * account or on disk.
     * 
     * @return A {@link java.util.List} of {@link MapRegion} objects with have no known update.
     */
    public List<MapRegion> getUpToDateRegions();

    /**
     * Returns information about installed maps for which the update status is unknown.
     * <p>
     * This applies to the update status of all installed maps, with the exception of the user-generated map(s). Note
     * that:
     * <ul>
     * <li>If this method returns an empty {@link java.util.List}, there are no updates available and the latest version
     * of the map regions that are returned by {@link #getMapRegionsInstalled()} is installed on the system.</li>
     * <li>If this method returns at least one element in the {@link java.util.List}, there are some map(s) for which
     * the system could not verify whether an update existed or not at launch time. This is an initial state, which
     * should remain temporarily while downloading the map update information from TomTom, because the system has not
     * connected to TomTom yet. This might remain longer, in case of network connection failures or server unavailable
     * situations. <br>
     * The reported information ({@link MapRegion#getMapUpdateInfo()}) can be invalid in this special case and should be
     * only considered informational.</li>
     * </ul>
     * 
     * @return A {@link java.util.List} of {@link MapRegion} objects with unknown update status because no metadata has
     *         been downloaded from TomTom for these maps.
     */
    public List<MapRegion> getUnknownUpdates();

    /**
     * Returns map regions that cannot be categorized as updates. These can be:
     * <ul>
     * <li>User-generated map.</li>
     * <li>Map regions that have no update available for them.</li>
     * </ul>
     * 
     * @return The list of uncategorized map regions.
     */
    public List<MapRegion> getUncategorizedMapRegions();

    /**
     * Returns applicable region sets which
     * <ul>
     * <li>Are partially installed. That is, the system for example reports an installed set, but not all
     * {@link MapRegion} objects are installed.</li>
     * <li>Are not installed.</li>
     * </ul>
     * 
     * @return A {@link java.util.List} of {@link MapRegionSet} objects satisfying the above criteria.
     */
    public List<MapRegionSet> getMapRegionSets();


    /**
     * Checks if any maps are installed.
     * 
     * @return true if there is any map installed
     */
    public boolean hasMapRegionsInstalled();
}

/*
 * Resolves a list of location handles to full SigLocation2 objects in two stages. First, as a
 * query policy, it reads each row's handle and source table and records which table each handle
 * came from. When that query completes, it issues one follow-up request per handle to the creator:
 * a folder lookup, a POI lookup or a plain handle lookup. It passes itself as the callback for
 * each request. As answers arrive through onLocation and onPoiInfo, it stores copies, and once
 * every handle has one it reports them in the caller's handle order. An empty answer or an error
 * on the first query reports an empty list instead.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals$TableId;
import com.obsatro.navui.sigtaskkit.location.LocationUtils;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.location.SigPoi2$SigPoi2Info;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoCallback;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoPoiInfoCallback;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LocationInfoQueryCreator$PopulateLocationsByHandlePolicy implements LocationInfoManager$LocationInfoCallback,
        LocationInfoManager$LocationInfoPoiInfoCallback, LocationInfoQueries$ErrorPolicy,
        LocationInfoQueries$QueryCompletePolicy, LocationInfoQueries$QueryPolicy {
    /**
     * Filled only for rows that carry both a handle and a recognised source table.
     */
    private final Map<Long, LocationInfoInternals$TableId> tableIds;
    /**
     * Copies of the resolved locations, keyed by the handle each location itself reports.
     */
    private final Map<Long, SigLocation2> locations;
    private final long sourceId;
    /**
     * Set by finishEmpty, so repeated empty answers report the empty list only once.
     */
    private boolean completed;

    /**
     * The LinkedHashSet keeps the caller's order and drops duplicates. For example, [7, 9, 7]
     * becomes [7, 9], so two follow-up requests are made and two locations are reported.
     */
    private final Set<Long> handles;
    private final LocationInfoManager$LocationInfoCallback callback;
    private final int requestId;

    /**
     * Used for the follow-up lookups and for releasing handles on error.
     */
    final LocationInfoQueryCreator creator;

    LocationInfoQueryCreator$PopulateLocationsByHandlePolicy(LocationInfoQueryCreator creator, List<Long> handles,
            LocationInfoManager$LocationInfoCallback callback, int requestId, long sourceId) {
        this.creator = creator;
        this.tableIds = new HashMap<Long, LocationInfoInternals$TableId>();
        this.locations = new HashMap<Long, SigLocation2>();
        this.completed = false;
        this.handles = new LinkedHashSet<Long>(handles);
        this.callback = callback;
        this.requestId = requestId;
        this.sourceId = sourceId;
    }

    @Override
    public final boolean queryRow(iLocationInfo$TiLocationInfoAttributeValue[] values, LocationInfoQueries$QueryInfo info) {

        // -1 marks a row that carried no LOCATION_HANDLE value.
        Long handle = -1L;
        LocationInfoInternals$TableId tableId = null;

        try {

            int valueCount = 0;
            for (LocationInfoHandler.LocationInfoQueryAttributes attribute : info.queryAttributes) {

                // Values are consumed by position. Each case advances valueCount past its own
                // value, and the NAME value is skipped without being decoded.
                switch (attribute) {
                case LOCATION_HANDLE:
                    handle = LocationInfoUtils.getLocationHandle(values[valueCount++]);
                    break;
                case NAME:
                    valueCount++;
                    break;
                case SOURCE_TABLE:
                    // The table values are 3 for recent destinations, 16 for favourites, 5 for
                    // POIs and 11 for LOCATION.
                    switch (LocationInfoUtils.getUnsignedInt16Value(values[valueCount++])) {
                    case 3:
                        tableId = LocationInfoInternals$TableId.RECENT_DESTINATION;
                        break;
                    case 16:
                        tableId = LocationInfoInternals$TableId.FAVORITE;
                        break;
                    case 5:
                        tableId = LocationInfoInternals$TableId.POIS;
                        break;
                    case 11:
                        tableId = LocationInfoInternals$TableId.LOCATION;
                        break;
                    // Any other value leaves tableId null, so the handle gets no entry and is
                    // later looked up by handle.
                    default:
                        if (Log.errorEnabled) {
                            // Unknown table ids are ignored.
                        }
                    }

                    break;
                default:
                    // Only the three attributes above may be requested in this query; any other
                    // one aborts the row.
                    throw new IllegalStateException("Unknown attribute " + attribute.name());
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }

        if (handle != -1L && tableId != null) {
            tableIds.put(handle, tableId);
        }
        return false; // request next row
    }

    @Override
    public final void queryComplete(LocationInfoQueries$QueryInfo info) {
        // Every follow-up request is sent with request id 0, because onLocation and onPoiInfo here
        // do not use the id. Handles without a recorded table fall back to getLocationByHandle.
        for (Long handle : handles) {
            final LocationInfoInternals$TableId id = tableIds.get(handle);
            if (id != null) {
                switch (id) {
                case RECENT_DESTINATION:
                    creator.getLocationByFolder(handle, LocationInfoQueryCreator$LocationFolders.RECENT_DESTINATIONS.getFolder(), this, 0);
                    break;
                case HOME:
                    creator.getLocationByFolder(handle, LocationInfoQueryCreator$LocationFolders.HOME.getFolder(), this, 0);
                    break;
                case FAVORITE:
                    creator.getLocationByFolder(handle, LocationInfoQueryCreator$LocationFolders.FAVORITES.getFolder(), this, 0);
                    break;
                case POIS:
                    // POI handles are looked up with sourceId, and their answer comes back through
                    // onPoiInfo.
                    creator.getPoiByHandle(handle, this, 0, sourceId);
                    break;
                default:
                    creator.getLocationByHandle(handle, this, 0);
                }
            } else {
                creator.getLocationByHandle(handle, this, 0);
            }
        }
    }

    @Override
    public final void error(int errorCode) {
        // Each handle is released through the creator before the empty result is reported.
        for (Long handle : handles) {
            creator.releaseLocation(handle, false);
        }
        callback.onLocation(requestId, new ArrayList<SigLocation2>());
    }

    @Override
    public final void onLocation(int requestId, List<SigLocation2> locations) {
        // Only the first location of each answer is used. An empty answer ends the whole request
        // with an empty result.
        if (!locations.isEmpty()) {
            addLocation(locations.get(0));
        } else
            finishEmpty();
    }

    @Override
    public final void onPoiInfo(int requestId, List<SigPoi2$SigPoi2Info> poiInfos) {
        if (!poiInfos.isEmpty()) {
            final SigPoi2$SigPoi2Info poiInfo = poiInfos.get(0);
            addLocation(poiInfo.getPoi());
        } else
            finishEmpty();
    }

    @Override
    public final void onPoiInfoError() {}

    private void addLocation(SigLocation2 location) {
        // Completion is counted by map size. For handles [7, 9], the map holds 1 entry after 7
        // arrives and 2 after 9 arrives, which equals handles.size(), so the list is reported.
        locations.put(location.getHandle(), (SigLocation2) location.copy());
        if (locations.size() == handles.size()) {
            final List<SigLocation2> ret = new ArrayList<SigLocation2>();
            for (Long handle : handles) {
                ret.add(locations.get(handle));
            }
            // The copies are released right after the callback returns, so the callback must copy
            // anything it keeps.
            callback.onLocation(requestId, ret);
            LocationUtils.releaseLocations(ret);
        }
    }

    private void finishEmpty() {
        // Copies collected before the empty answer are released, so none are left held.
        if (!completed) {
            completed = true;
            for (Long handle : handles) {
                SigLocation2 location = locations.get(handle);
                if (location != null)
                    location.release();
            }
            callback.onLocation(requestId, new ArrayList<SigLocation2>());
        }
    }
}

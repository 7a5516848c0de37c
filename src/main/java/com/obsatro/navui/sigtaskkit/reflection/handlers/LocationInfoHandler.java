/*
 * Handles the app side of the location-info reflection interface: it starts queries, routes the
 * peer's replies to request objects, releases location handles, and passes table-change events to
 * listeners. Outgoing calls hold the inherited lock and do nothing when no peer is connected.
 * Reflection failures are rethrown as TaskException. Requests are registered in the synchronized
 * requests map by request id, and callbacks like Result and AddLocationResult look them up there.
 * Table subscriptions are tracked from Subscribe to SubscribeResult in pendingSubscriptions, and
 * per-table listeners are kept in a MultiMap. The first listener added for a table triggers the
 * subscription.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals$LocationTableChangedListener;
import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.sigtaskkit.utils.MultiMap;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemaleProxy;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.EnumSet;

public final class LocationInfoHandler extends ReflectionInterface<iLocationInfoFemale> implements LocationInfoInternals, iLocationInfoMale {
    
    private volatile LocationProvider locationProvider;
    
    public LocationInfoHandler(ReflectionFramework reflectionFramework) {
        // Registered as the EMale side with the female interface and proxy classes. The interface
        // number 130 must match the one in getHandlerInterfaceRequirement.
        super(reflectionFramework, ReflectionInterface$PeerType.EMale, 130, iLocationInfoFemale.class, iLocationInfoFemaleProxy.class);
    }

    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
        return new TaskDependencies$InterfaceDetails(130, 0);
    }

    /**
     * Shared with the request class, which adds and removes its own entries. Callbacks read it
     * without the lock, so it relies on the synchronized wrapper for single calls.
     */
    final Map<Long, LocationInfoHandler$LocationInfoBaseRequest> requests = Collections.synchronizedMap(new HashMap<Long, LocationInfoHandler$LocationInfoBaseRequest>());
    /**
     * Maps a Subscribe request id to its table id, so SubscribeResult can tell which table's
     * listeners to notify.
     */
    private final Map<Long, Integer> pendingSubscriptions = Collections.synchronizedMap(new HashMap<Long, Integer>());

    /**
     * The MultiMap of listeners who are interested in changes on a specific
     * LocationTable.
     */
    private final MultiMap<Integer, LocationInfoInternals$LocationTableChangedListener> tableListeners = new MultiMap<Integer, LocationInfoInternals$LocationTableChangedListener>();

    /*
    * iLocationInfoMale implementation
    */
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public final void QueryHandle(final long requestId, final long queryHandle) {
        // Replies for ids that are no longer registered, such as closed or finished requests, are
        // dropped.
        LocationInfoHandler$LocationInfoBaseRequest request = requests.get(requestId);
        if (request != null) {
            request.setQueryHandle(queryHandle);
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public final void Result(final long query, final long requestId, final short status, final iLocationInfo$TiLocationInfoAttributeValue[] attributeValues) {
        // The request is looked up by the first argument, not by requestId. An unknown key is only
        // logged, so late results after finish or close have no effect.
        LocationInfoHandler$LocationInfoBaseRequest request = requests.get(query);
        if (request == null) {
            if (Log.errorEnabled) {
                new StringBuilder("Query response ").append(status).append(" for query we didn't mark active: ").append(query);
            }
        } else {
            // Status 0 delivers rows, which may or may not end the query. Statuses 1 and 2 end it
            // normally, and 3 and 4 report the error and then also finish. For example, status 4
            // calls onError(4) and then onQueryComplete. Any other value throws
            // IllegalArgumentException on the callback thread.
            switch (status) {
                case 0:
                    request.handleRows(attributeValues);
                    break;
                case 1:
                case 2:
                    request.finish();
                    break;
                case 3:
                case 4:
                    request.handleError(status);
                    request.finish();
                    break;
                default:
                    throw new IllegalArgumentException("unrecognized query status: " + status);
            }
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public final void Changed(final long queryHandle) {
        /* Not used */
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public final void AddLocationResult(final long actionHandle, final short status, final Long locationHandle) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("AddLocationResult(").append(actionHandle)
                    .append(",").append(status)
                    .append(",").append(locationHandle)
                    .append(")");
        }

        LocationInfoHandler$LocationInfoBaseRequest request = requests.get(actionHandle);
        // With no request waiting for this action, a handle returned by the peer is released right
        // away, without removing it from the data source, so it is not left held.
        if (request == null) {
            if (locationHandle != null) {
                releaseLocation(locationHandle, false);
            }
        } else {
            request.handleActionComplete(locationHandle, status);
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public final void Clone(final long actionHandle, final Long locationHandle) {
        // A clone without a handle is ignored, and a waiting request is never completed.
        if (locationHandle == null) {
            if (Log.errorEnabled) {
                
            }

            return;
        }

        final long handle = locationHandle;
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("Clone(").append(actionHandle).append(",").append(handle).append(")");
        }

        LocationInfoHandler$LocationInfoBaseRequest request = requests.get(actionHandle);
        if (request != null) {
            // Clone carries no status, so success (0) is reported with the unboxed handle.
            request.handleActionComplete(handle, 0);
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public final void LabelResult(final long queryHandle, final short status) {
        // Labels not supported   
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public final void Labels(final long queryHandle, final short status, final String[] names) {
        // Labels not supported
    }

    void removeActiveRequest(final LocationInfoHandler$LocationInfoBaseRequest request) {
        if (Log.debugEnabled) {
            new StringBuilder("Removing active request ").append(request.getRequestId());
        }

        // Removes by the request's current id. An id replaced earlier by getNextPage is not
        // touched here.
        requests.remove(request.getRequestId());
    }

    /* Own functionality */
    /* 
     * Query management
     */
    @Override
    public final LocationInfoInternals.QueryHandle startQuery(final LocationInfoInternals.LocationInfoQuery query) {
        // The request gets its id in its constructor. Without a peer it is returned unregistered
        // and unsent, and paging or closing it later does nothing until a peer exists.
        synchronized (lock) {
            LocationInfoHandler$LocationInfoBaseRequest request = new LocationInfoHandler$LocationInfoBaseRequest(this, query);
            if (hasPeer()) {
                try {
                    request.execute(peer);
                } catch (final ReflectionException e) {
                    // execute may already have put the request in the map, so it is removed again
                    // before the failure is rethrown.
                    removeActiveRequest(request);
                    throw new TaskException(e);
                }
            }

            return request;
        }
    }

    @Override
    public final void releaseLocation(final long locationHandle, final boolean removeFromDataSource) {
        // Zero is rejected before the lock is taken, even when no peer is connected.
        if (0L == locationHandle) {
            throw new IllegalArgumentException("locationHandle");
        }

        synchronized (lock) {
            if (hasPeer()) {
                try {
                    if (Log.messageSequenceChartEnabled) {
                        new StringBuilder("ReleaseLocationHandles(").append(locationHandle).append(")");
                    }

                    // Wraps the single handle, because the peer calls only accept arrays.
                    final long[] locationHandles = new long[] {locationHandle};
                    // true removes the location from its data source as well as releasing the
                    // handle; false only releases the handle.
                    if (removeFromDataSource) {
                        if (Log.messageSequenceChartEnabled) {
                            new StringBuilder("RemoveAndReleaseLocations(").append(locationHandle).append(")");
                        }

                        peer.RemoveAndReleaseLocations(locationHandles);
                    } else {
                        if (Log.messageSequenceChartEnabled) {
                            new StringBuilder("ReleaseLocationHandles(").append(locationHandle).append(")");
                        }

                        peer.ReleaseLocationHandles(locationHandles);
                    }

                } catch (final ReflectionException e) {
                    throw new TaskException(e);
                }
            }
        }
    }

    @Override
    public final void releaseLocations(final List<Long> locationHandles, final boolean removeFromDataSource) {
        if (Log.entryEnabled) {
            new StringBuilder("releaseLocations() num=").append(locationHandles.size());
        }

        if (Log.messageSequenceChartEnabled) {
            final StringBuffer buffer = new StringBuffer("ReleaseLocationHandles(");
            int index = 0;
            for (final Long handle : locationHandles) {
                if (index++ != 0) {
                    buffer.append(",");
                }

                buffer.append(handle);
            }

            buffer.append(")");
        }

        synchronized (lock) {
            if (hasPeer()) {
                try {
                    // The boxed list is copied into a primitive array. A null element would throw
                    // NullPointerException on unboxing. An empty list still sends an empty array.
                    final long[] handles = new long[locationHandles.size()];
                    int index = 0;
                    for (final Long locationHandle : locationHandles) {
                        handles[index++] = locationHandle;
                    }

                    if (removeFromDataSource) {
                        peer.RemoveAndReleaseLocations(handles);
                    } else {
                        peer.ReleaseLocationHandles(handles);
                    }

                } catch (final ReflectionException e) {
                    throw new TaskException(e);
                } 
            } 
        } 
    }

    @Override
    public final void setLocationProvider(final LocationProvider provider) {
        this.locationProvider = provider;
    }

    /* 
     * Listening to the updates to the table management 
     */
    @Override
    public final void subscribeToLocationChangedNotifications(final int tableID) {
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    // The pending entry is stored before Subscribe is sent, so a quick
                    // SubscribeResult can still find the table.
                    final long requestID = getNewRequestId();
                    pendingSubscriptions.put(requestID, tableID);
                    peer.Subscribe(requestID, tableID);
                }
            }
        } catch (final ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public final void unsubscribeFromLocationChangedNotifications(final int tableID) {
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    // Sends only Unsubscribe. Pending subscriptions and registered listeners are
                    // left as they are.
                    peer.Unsubscribe(tableID);
                }
            }
        } catch (final ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public final void LocationAdded(final String uniqueTag, final int tableId) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("LocationAdded(")
            .append(uniqueTag).append(",").append(tableId).append(")");
        }

        // The provider is told about additions only once setLocationProvider has supplied one.
        // Table listeners are notified either way.
        if (locationProvider != null) {
            locationProvider.notifyLocationAdded(uniqueTag, tableId);
        }

        notifyTableListenersChanged(tableId);
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public final void LocationRemoved(final String uniqueTag, final int tableId) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("LocationRemoved(").append(uniqueTag).append(",").append(tableId).append(")");
        }

        if (locationProvider != null) {
            locationProvider.notifyLocationRemoved(uniqueTag, tableId);
        }

        notifyTableListenersChanged(tableId);
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public final void LocationUpdated(final String uniqueTag, final int tableId) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("LocationUpdated(").append(uniqueTag).append(",").append(tableId).append(")");
        }

        // Updates reach only table listeners, never the location provider.
        notifyTableListenersChanged(tableId);
    }

    private void notifyTableListenersFailed(final int tableId) {
        // Runs on the callback thread and calls each listener in turn, so a throwing listener
        // stops the rest.
        final List<LocationInfoInternals$LocationTableChangedListener> list = tableListeners.get(tableId);
        if (list != null) {
            for (final LocationInfoInternals$LocationTableChangedListener listener : list) {
                listener.onListenToTableFailed(tableId);
            }
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public final void SubscribeResult(final long requestId, final short status) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("SubscribeResult(").append(requestId).append(",").append(status).append(")");
        }

        // The entry is removed whatever the status, so each subscription is resolved once. For
        // example, status 3 for request id 7, which was stored with table 5, calls
        // onListenToTableFailed(5) on every listener of table 5. Status 0 or an unknown id only
        // clears the entry.
        final Integer tableId = pendingSubscriptions.remove(requestId);
        if (status != 0 && tableId != null) {
            notifyTableListenersFailed(tableId);
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public final void UpdateLocationResult(final long actionHandle, final short status) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("UpdateLocationResult(").append(actionHandle)
            .append(",").append(status).append(")");
        }

        LocationInfoHandler$LocationInfoBaseRequest request = requests.get(actionHandle);
        if (request != null) {
            // Statuses 0 to 2 complete the action with no location handle. Statuses 3 and 4 go to
            // handleError, which also deregisters the request. Other values throw
            // IllegalArgumentException.
            switch (status) {
                case 0:
                case 1: 
                case 2:
                    request.handleActionComplete(null, status);
                    break;

                case 3:
                case 4:
                    request.handleError(status);
                    break;

                default:
                    throw new IllegalArgumentException("unrecognized query status: " + status);
            }
        }
    }

    @Override
    public final void addLocationChangedListener(final int tableId, final LocationInfoInternals$LocationTableChangedListener listener) {
        // Checked before the add, so only the first listener for a table sends a Subscribe.
        final boolean firstListener = !tableListeners.containsKey(tableId);
        tableListeners.add(tableId, listener);

        if (firstListener) {
            subscribeToLocationChangedNotifications(tableId);
        }
    }

    @Override
    public final void removeLocationChangedListener(final int tableId, final LocationInfoInternals$LocationTableChangedListener listener) {
        // Only the given listener is removed; other listeners for the table stay. No Unsubscribe is sent,
        // so the peer keeps sending changes for this table.
        final List<LocationInfoInternals$LocationTableChangedListener> list = tableListeners.get(tableId);
        // Works on a copy, so the MultiMap's own list is not changed while it is being rebuilt.
        final List<LocationInfoInternals$LocationTableChangedListener> remaining = list == null
                ? new ArrayList<LocationInfoInternals$LocationTableChangedListener>()
                : new ArrayList<LocationInfoInternals$LocationTableChangedListener>(list);
        // List.remove(Object) drops only the first equal entry, so a listener added twice stays
        // once.
        remaining.remove(listener);
        // The table's entry is cleared and the remaining listeners are added back, keeping their
        // order.
        tableListeners.remove(tableId);
        for (final LocationInfoInternals$LocationTableChangedListener other : remaining) {
            tableListeners.add(tableId, other);
        }

        // Do not unsubscribe
    }

    private void notifyTableListenersChanged(final int tableId) {
        // A table with no listeners is skipped quietly. Each listener receives only the table id,
        // not which location changed.
        final List<LocationInfoInternals$LocationTableChangedListener> list = tableListeners.get(tableId);
        if (list != null) {
            for (final LocationInfoInternals$LocationTableChangedListener listener : list) {
                listener.onLocationTableChanged(tableId);
            }
        }
    }

    /**
     * Each constant holds the attribute name used in query strings built by getQuery.
     */
    public enum LocationInfoQueryAttributes {
            PROVIDER_LOGO("providerLogo"),
            LOCATION_HANDLE("locationHandle"),
            COUNTRY_NAME("countryName"),
            COUNTRY_ISO("countryCode"),
            PROVINCE_NAME("provinceName"),
            STATE_NAME("stateName"),
            STATE_ABBREVIATION("stateAbbreviation"),
            COUNTY_NAME("countyName"),
            CITY_NAME("cityName"),
            DISTRICT_NAME("districtName"),
            LOCALITY_NAME("localityName"),
            STREET_NAME("streetName"),
            POSTAL_CODE("postalCode"),
            BUILDING_NAME("buildingName"),
            APARTMENT_NAME("apartmentName"),
            HOUSE_NUMBER("houseNumber"),
            WGS84COORDINATE_PAIR_MAP_MATCHED("wgs84CoordinatePairMapMatched"),
            WGS84COORDINATE_PAIR_RAW("wgs84CoordinatePairRaw"),
            CROSSING("crossing"),
            SOURCE_TABLE("sourceTable"),
            NAME("name"),
            CATEGORY_VALUE("categoryValue"),
            SEARCH_CATEGORY_VALUE("searchCategoryValue"),
            DRIVING_DISTANCE("drivingDistance"),
            DRIVING_OFFSET_ON_ROUTE("drivingOffsetOnRoute"),
            SAFETY_LOCATION_TYPE("safetyLocationType"),
            MAX_LEGAL_SPEED("maxLegalSpeed"),
            HEADING("heading"),
            REFERENCE_LOCATION_HANDLE("referenceLocationHandle"),
            LABELS("labels"),
            ADDRESS("address"),
            SEARCH_INPUT("searchInput"),
            ICON_SET_ID("iconSetId"),
            BRAND("brand"),
            MARK_REASON("markReason"),
            TIMESTAMP("timestamp"),
            TIMEZONE("timeZone"),
            STARRED("starred"),
            DETAILED_DATA("detailedData"),
            STRAIGHT_LINE_DISTANCE("straightLineDistance"),
            STANDARD_CATEGORY_ID("standardCategoryId"),
            DETAILED_PHONE_NUMBERS("detailedPhoneNumbers"),
            BUSINESS_ID("businessId"),
            SPONSORED("isSponsored"),
            PHONE_NUMBER("phoneNumber"),
            LOCATION_UUID("uuid"),
            LOCATION_TYPE("locationType"),
            NAMED_ATTRIBUTES("namedAttributes"),
            PROXIMITY_MATCH("proximityMatch");

            private final String paramName;

            LocationInfoQueryAttributes(String text) {
                this.paramName = text;
            }

            public static String getQuery(EnumSet<LocationInfoQueryAttributes> attributes) {
                final StringBuilder stringBuilder = new StringBuilder();
                // EnumSet iterates in declaration order, whatever the order of insertion. For
                // example, {CITY_NAME, COUNTRY_ISO} gives "countryCode,cityName". An empty set
                // gives a string with no names.
                for (LocationInfoQueryAttributes attribute : attributes) {
                    // Puts a comma before every name except the first, so the string has no
                    // leading or trailing separator.
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(attribute.getParamName());
                }
                return stringBuilder.toString();
            }

            public final String getParamName() {
                return this.paramName;
            }
        }
}

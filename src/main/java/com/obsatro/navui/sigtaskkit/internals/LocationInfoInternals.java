package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;

import java.util.List;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;

/**
 * Interface for location info internals.
 */
public interface LocationInfoInternals extends Internal {

    /**
     * Set the location provider to be used.
     * 
     * @param provider the {@link LocationProvider} to be used.
     */
    void setLocationProvider(LocationProvider provider);

    /**
     * Start a query of location information.
     * 
     * @param query the location info query.
     * @return the query handle.
     */
    LocationInfoInternals.QueryHandle startQuery(LocationInfoInternals.LocationInfoQuery query);

    /**
     * Release a location.
     * 
     * @param locationId the location id.
     */
    void releaseLocation(long locationId, boolean isSignatureLocation);

    /**
     * Release locations.
     * 
     * @param locationIds list of location ids.
     */
    void releaseLocations(List<Long> locationIds, boolean isSignatureLocation);

    /**
     * Add a listener for location changed notifications.
     * 
     * @param tableId the table id to be subscribed to.
     * @param listener the listener.
     */
    void addLocationChangedListener(int tableId, LocationInfoInternals$LocationTableChangedListener listener);

    /**
     * Remove a location changed listener.
     * 
     * @param tableId the table id to be subscribed to.
     * @param listener the listener.
     */
    void removeLocationChangedListener(int tableId, LocationInfoInternals$LocationTableChangedListener listener);

    /**
     * Subscribe to location changed notifications.
     * 
     * @param tableId the table id to be subscribed to.
     */
    void subscribeToLocationChangedNotifications(int tableId);

    /**
     * Unsubscribe from location changed notifications.
     * 
     * @param tableId the table id
     */
    void unsubscribeFromLocationChangedNotifications(int tableId);

    /**
     * Location info query.
     */
    public interface LocationInfoQuery {
        /**
         * Parameter, channel and marshalling failures are thrown to the caller rather than reported
         * through onError.
         */
        void execute(long queryId, iLocationInfoFemale listSkill) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
        /**
         * The page size is a short, so a page holds at most 32767 rows.
         */
        short getPageSize();
        boolean handleQueryRow(iLocationInfo$TiLocationInfoAttributeValue[] columns);
        void onError(int errorCode);
        /**
         * The id is a boxed Long and may be null.
         */
        void onLocationActionComplete(java.lang.Long id, int resultCode);
        void onQueryClosed();
        void onQueryComplete();
    }

    /**
     * Handle of a location information query.
     */
    public interface QueryHandle {
        /**
         * The caller pulls each further page through getNextPage; closeQuery ends the query this
         * handle belongs to.
         */
        void closeQuery();
        void getNextPage();
    }
}

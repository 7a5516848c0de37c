/*
 * Describes location info queries as data plus exchangeable behaviour. QueryInfoBuilder fixes what
 * is asked, and PolicyLocationInfoQueryBuilder pairs that description with policies. The resulting
 * query object passes each call it receives to the matching policy: sending the request, each row,
 * completion, closing, errors and location actions. The row policies below collect locations or
 * points of interest across rows in lists they own. They hand copies to a manager callback on
 * completion and empty the lists on completion or closing, so the same policy object starts the
 * next query empty.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals;
import com.obsatro.navui.sigtaskkit.location.SigAddress2Builder;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.location.SigLocation2$SigLocation2Info;
import com.obsatro.navui.sigtaskkit.location.SigLocation2Builder;
import com.obsatro.navui.sigtaskkit.location.SigPoi2$SigPoi2Info;
import com.obsatro.navui.sigtaskkit.location.SigPoi2$SigPoi2InfoBuilder;
import com.obsatro.navui.sigtaskkit.location.SigPoi2Builder;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoCallback;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoInfoCallback;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoPoiInfoCallback;
import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoReferencePoint;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoSearchArea;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Location info queries made of policies: a query is a QueryInfo plus the policies that send it
 * to the engine and handle its rows, its completion, its closing, its errors and the completion of
 * location actions. The handler runs the query through the LocationInfoQuery interface.
 */
public final class LocationInfoQueries {

    /**
     * Sends a query for the columns of the query attributes, filtered by the where string and
     * ordered by the order string, in pages of the page size.
     */
    public static final LocationInfoQueries$ExecutePolicy defaultExecutePolicy = new LocationInfoQueries$ExecutePolicy() {
        @Override
        public void execute(final long requestId, final iLocationInfoFemale locationInfo,
                final LocationInfoQueries$QueryInfo info)
                throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
            // A null where string becomes empty, so the concatenation below never yields the text
            // null; the builder's own default is already empty.
            String filter = info.whereString == null ? "" : info.whereString;
            // The order clause is appended only when non-empty. For where "a = 1" and order "name"
            // the filter is "a = 1 ORDER BY name"; with an empty where it starts with the space, "
            // ORDER BY name".
            if (info.orderString != null && info.orderString.length() != 0) {
                filter = filter + " ORDER BY " + info.orderString;
            }
            // The page asked for is the page size when positive, otherwise the maximum result
            // count. Page size 0 with maxResults 50 asks for 50, and with both left at their
            // builder defaults it asks for 0.
            final long page = info.pageSize > 0 ? info.pageSize : info.maxResults;
            // The attribute set is converted by getQuery; the route, session id and uuid of the
            // query info play no part in the request this policy sends.
            locationInfo.Query(requestId, info.tableId,
                    LocationInfoHandler.LocationInfoQueryAttributes.getQuery(info.queryAttributes), filter, "",
                    info.searchArea, info.referencePoint, page, (short) 0, false);
        }
    };

    /**
     * Only a holder of static members and nested types; it is never instantiated.
     */
    private LocationInfoQueries() {
    }

    /**
     * Builds the description of a query.
     */
    public static final class QueryInfoBuilder {

        int tableId;

        /**
         * Defaults to an empty set rather than null, so code that iterates or sizes it, like the
         * row policies, works for a query whose attributes were never set.
         */
        EnumSet<LocationInfoHandler.LocationInfoQueryAttributes> queryAttributes =
                EnumSet.noneOf(LocationInfoHandler.LocationInfoQueryAttributes.class);

        /**
         * Where and order default to empty strings, which the default execute policy sends as an
         * empty filter without an ORDER BY.
         */
        String whereString = "";

        String orderString = "";

        /**
         * Zero unless set; it matters to the default execute policy only when the page size is not
         * positive.
         */
        int maxResults;

        short pageSize;

        iLocationInfo$TiLocationInfoSearchArea searchArea;

        iLocationInfo$TiLocationInfoReferencePoint referencePoint;

        SigRoute route;

        long sessionId;

        String uuid;

        /**
         * Zero unless set; nothing checks that a table was chosen before build.
         */
        public QueryInfoBuilder setTableId(final int tableId) {
            this.tableId = tableId;
            return this;
        }

        /**
         * The set is stored by reference and QueryInfo keeps that same reference, so changing it
         * after build changes the built query too.
         */
        public QueryInfoBuilder setQueryAttributes(final EnumSet<LocationInfoHandler.LocationInfoQueryAttributes> queryAttributes) {
            this.queryAttributes = queryAttributes;
            return this;
        }

        /**
         * Null is accepted; the default execute policy treats it as empty.
         */
        public QueryInfoBuilder setWhereString(final String whereString) {
            this.whereString = whereString;
            return this;
        }

        public QueryInfoBuilder setOrderString(final String orderString) {
            this.orderString = orderString;
            return this;
        }

        public QueryInfoBuilder setMaxResults(final int maxResults) {
            this.maxResults = maxResults;
            return this;
        }

        /**
         * Zero or negative makes the default execute policy ask for maxResults rows per page
         * instead.
         */
        public QueryInfoBuilder setPageSize(final short pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public QueryInfoBuilder setSearchArea(final iLocationInfo$TiLocationInfoSearchArea searchArea) {
            this.searchArea = searchArea;
            return this;
        }

        public QueryInfoBuilder setReferencePoint(final iLocationInfo$TiLocationInfoReferencePoint referencePoint) {
            this.referencePoint = referencePoint;
            return this;
        }

        public QueryInfoBuilder setRoute(final SigRoute route) {
            this.route = route;
            return this;
        }

        public QueryInfoBuilder setSessionId(final long sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public QueryInfoBuilder setUUID(final String uuid) {
            this.uuid = uuid;
            return this;
        }

        /**
         * Reads the fields as they are now. The builder can therefore be changed and built again
         * for another query without affecting earlier ones, except through the shared attribute
         * set.
         */
        public LocationInfoQueries$QueryInfo build() {
            return new LocationInfoQueries$QueryInfo(this);
        }
    }

    /**
     * Builds a query from its description and its policies. Without an execute policy the query
     * is sent with the default one.
     */
    public static final class PolicyLocationInfoQueryBuilder {

        private LocationInfoQueries$QueryInfo queryInfo;

        /**
         * Preset so that a query whose builder never sets an execute policy still sends its
         * request.
         */
        private LocationInfoQueries$ExecutePolicy executePolicy = defaultExecutePolicy;

        private LocationInfoQueries$QueryPolicy queryPolicy;

        private LocationInfoQueries$QueryCompletePolicy queryCompletePolicy;

        private LocationInfoQueries$QueryClosedPolicy queryClosedPolicy;

        private LocationInfoQueries$ErrorPolicy errorPolicy;

        private LocationInfoQueries$LocationActionCompletePolicy locationActionCompletePolicy;

        public PolicyLocationInfoQueryBuilder setQueryInfo(final LocationInfoQueries$QueryInfo queryInfo) {
            this.queryInfo = queryInfo;
            return this;
        }

        public PolicyLocationInfoQueryBuilder setExecutePolicy(final LocationInfoQueries$ExecutePolicy executePolicy) {
            this.executePolicy = executePolicy;
            return this;
        }

        public PolicyLocationInfoQueryBuilder setQueryPolicy(final LocationInfoQueries$QueryPolicy queryPolicy) {
            this.queryPolicy = queryPolicy;
            return this;
        }

        public PolicyLocationInfoQueryBuilder setQueryCompletePolicy(final LocationInfoQueries$QueryCompletePolicy queryCompletePolicy) {
            this.queryCompletePolicy = queryCompletePolicy;
            return this;
        }

        public PolicyLocationInfoQueryBuilder setQueryClosedPolicy(final LocationInfoQueries$QueryClosedPolicy queryClosedPolicy) {
            this.queryClosedPolicy = queryClosedPolicy;
            return this;
        }

        public PolicyLocationInfoQueryBuilder setErrorPolicy(final LocationInfoQueries$ErrorPolicy errorPolicy) {
            this.errorPolicy = errorPolicy;
            return this;
        }

        public PolicyLocationInfoQueryBuilder setLocationActionCompletePolicy(
                final LocationInfoQueries$LocationActionCompletePolicy locationActionCompletePolicy) {
            this.locationActionCompletePolicy = locationActionCompletePolicy;
            return this;
        }

        /**
         * Only the query info is required; every policy except execute may stay null. The built
         * query then ignores that event or, for rows, stops them.
         */
        public LocationInfoInternals.LocationInfoQuery build() {
            if (queryInfo == null) {
                throw new IllegalStateException("A query needs its query info");
            }
            return new PolicyLocationInfoQuery(queryInfo, executePolicy, queryPolicy, queryCompletePolicy,
                    queryClosedPolicy, errorPolicy, locationActionCompletePolicy);
        }
    }

    /**
     * A query that hands every event to its policy; an event without a policy is ignored, and a
     * row without a query policy ends the rows.
     */
    private static final class PolicyLocationInfoQuery implements LocationInfoInternals.LocationInfoQuery {

        private final LocationInfoQueries$QueryInfo queryInfo;

        private final LocationInfoQueries$ExecutePolicy executePolicy;

        private final LocationInfoQueries$QueryPolicy queryPolicy;

        private final LocationInfoQueries$QueryCompletePolicy queryCompletePolicy;

        private final LocationInfoQueries$QueryClosedPolicy queryClosedPolicy;

        private final LocationInfoQueries$ErrorPolicy errorPolicy;

        private final LocationInfoQueries$LocationActionCompletePolicy locationActionCompletePolicy;

        PolicyLocationInfoQuery(final LocationInfoQueries$QueryInfo queryInfo,
                final LocationInfoQueries$ExecutePolicy executePolicy, final LocationInfoQueries$QueryPolicy queryPolicy,
                final LocationInfoQueries$QueryCompletePolicy queryCompletePolicy,
                final LocationInfoQueries$QueryClosedPolicy queryClosedPolicy, final LocationInfoQueries$ErrorPolicy errorPolicy,
                final LocationInfoQueries$LocationActionCompletePolicy locationActionCompletePolicy) {
            this.queryInfo = queryInfo;
            this.executePolicy = executePolicy;
            this.queryPolicy = queryPolicy;
            this.queryCompletePolicy = queryCompletePolicy;
            this.queryClosedPolicy = queryClosedPolicy;
            this.errorPolicy = errorPolicy;
            this.locationActionCompletePolicy = locationActionCompletePolicy;
        }

        @Override
        public void execute(final long queryId, final iLocationInfoFemale listSkill)
                throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
            executePolicy.execute(queryId, listSkill, queryInfo);
        }

        @Override
        public short getPageSize() {
            // The raw page size, which may be zero or negative, unlike the count the default
            // execute policy sends, which substitutes maxResults in that case.
            return queryInfo.pageSize;
        }

        @Override
        public boolean handleQueryRow(final iLocationInfo$TiLocationInfoAttributeValue[] columns) {
            // True means no more rows are wanted. A query without a row policy therefore stops
            // after its first row; otherwise the policy decides, and the row policies in this file
            // always return false.
            return queryPolicy == null || queryPolicy.queryRow(columns, queryInfo);
        }

        @Override
        public void onError(final int errorCode) {
            // Errors without an error policy are dropped silently, as are location action
            // completions without their policy.
            if (errorPolicy != null) {
                errorPolicy.error(errorCode);
            }
        }

        @Override
        public void onLocationActionComplete(final Long id, final int resultCode) {
            if (locationActionCompletePolicy != null) {
                locationActionCompletePolicy.locationActionComplete(id, queryInfo, resultCode);
            }
        }

        @Override
        public void onQueryClosed() {
            if (queryClosedPolicy != null) {
                queryClosedPolicy.queryClosed(queryInfo);
            }
        }

        @Override
        public void onQueryComplete() {
            // Completion and closing are separate events; the row policies here hand results on
            // only at completion.
            if (queryCompletePolicy != null) {
                queryCompletePolicy.queryComplete(queryInfo);
            }
        }
    }

    /**
     * Builds a location from each row and hands them all to the callback when the rows are
     * complete, releasing them once it returns (a callback copies what it keeps). Locations not
     * handed on because the query was closed are released too.
     */
    public static class QueryRowLocationPolicy implements LocationInfoQueries$QueryPolicy,
            LocationInfoQueries$QueryCompletePolicy, LocationInfoQueries$QueryClosedPolicy {

        private final LocationInfoManager$LocationInfoCallback callback;

        /**
         * Protected so subclasses can release locations they drop, as QueryRowLocationInfoPolicy
         * does.
         */
        protected final LocationProvider locationProvider;

        private final String folderPath;

        private final int token;

        /**
         * Collects the locations of the rows until completion or closing. Subclasses add to it as
         * well, and its entries are released through the location provider when it is emptied.
         */
        protected final List<SigLocation2> locations = new ArrayList<SigLocation2>();

        /**
         * The builder of the next location; a subclass may set fields on it before the row is
         * read.
         */
        protected SigLocation2Builder locationBuilder;

        public QueryRowLocationPolicy(final LocationInfoManager$LocationInfoCallback callback,
                final LocationProvider locationProvider, final String folderPath, final int token) {
            this.callback = callback;
            this.locationProvider = locationProvider;
            this.folderPath = folderPath;
            this.token = token;
            // Prepared up front so a subclass can adjust the builder before the first row arrives.
            this.locationBuilder = newLocationBuilder();
        }

        private SigLocation2Builder newLocationBuilder() {
            final SigLocation2Builder builder = new SigLocation2Builder(locationProvider);
            // The folder is set only when a path was given; a null path leaves it unset on the
            // builder.
            if (folderPath != null) {
                builder.setFolder(folderPath);
            }
            return builder;
        }

        /**
         * Reads a row into a location.
         */
        protected final SigLocation2 buildLocation(final iLocationInfo$TiLocationInfoAttributeValue[] values,
                final LocationInfoQueries$QueryInfo info) {
            // Fills the pending builder from the row's values in the order of the query
            // attributes, with a fresh address builder for each row.
            LocationInfoUtils.fillLocationBuilderFromAttributes(values, new SigAddress2Builder(), locationBuilder,
                    info.queryAttributes);
            final SigLocation2 location = locationBuilder.build();
            // A new builder for each row keeps the fields of one location from carrying over into
            // the next.
            locationBuilder = newLocationBuilder();
            return location;
        }

        @Override
        public boolean queryRow(final iLocationInfo$TiLocationInfoAttributeValue[] values,
                final LocationInfoQueries$QueryInfo info) {
            locations.add(buildLocation(values, info));
            // False keeps the rows coming; only completion or closing ends the collection.
            return false;
        }

        @Override
        public void queryComplete(final LocationInfoQueries$QueryInfo info) {
            // The callback gets a copy of the list, so the clear below cannot empty what it
            // received.
            callback.onLocation(token, new ArrayList<SigLocation2>(locations));
            locationProvider.releaseLocations(new ArrayList<SigLocation2>(locations));
            locations.clear();
        }

        @Override
        public void queryClosed(final LocationInfoQueries$QueryInfo info) {
            locationProvider.releaseLocations(new ArrayList<SigLocation2>(locations));
            locations.clear();
        }
    }

    /**
     * Like QueryRowLocationPolicy, but hands the information about the locations, such as their
     * distance, to the callback.
     */
    public static final class QueryRowLocationInfoPolicy extends QueryRowLocationPolicy {

        private final LocationInfoManager$LocationInfoInfoCallback infoCallback;

        private final int infoToken;

        private final List<SigLocation2$SigLocation2Info> infos = new ArrayList<SigLocation2$SigLocation2Info>();

        public QueryRowLocationInfoPolicy(final LocationInfoManager$LocationInfoInfoCallback callback,
                final LocationProvider locationProvider, final String folderPath, final int token) {
            // The base callback is null. This class overrides queryComplete without calling the
            // base one, and the base queryClosed does not use it, so that null is never called.
            super(null, locationProvider, folderPath, token);
            this.infoCallback = callback;
            this.infoToken = token;
        }

        @Override
        public boolean queryRow(final iLocationInfo$TiLocationInfoAttributeValue[] values,
                final LocationInfoQueries$QueryInfo info) {
            // The location is built first because the info is derived from it together with the
            // same row values.
            final SigLocation2 location = buildLocation(values, info);
            final SigLocation2$SigLocation2Info locationInfo =
                    LocationInfoUtils.buildLocationInfoFromAttributes(location, values, info.queryAttributes);
            // Rows without info are dropped and their location released at once. Otherwise
            // locations and infos grow together, so entry i of one belongs to entry i of the
            // other.
            if (locationInfo != null) {
                infos.add(locationInfo);
                locations.add(location);
            } else {
                locationProvider.releaseLocation(location);
            }
            return false;
        }

        @Override
        public void queryComplete(final LocationInfoQueries$QueryInfo info) {
            // Only the infos are handed on. The locations are kept until now so they can be
            // released after the callback returns.
            infoCallback.onLocationInfo(infoToken, new ArrayList<SigLocation2$SigLocation2Info>(infos));
            locationProvider.releaseLocations(new ArrayList<SigLocation2>(locations));
            locations.clear();
            infos.clear();
        }

        @Override
        public void queryClosed(final LocationInfoQueries$QueryInfo info) {
            // The base releases the locations and empties their list; the infos are then cleared
            // to match.
            super.queryClosed(info);
            infos.clear();
        }
    }

    /**
     * Builds a point of interest from each row and hands them all to the callback when the rows are
     * complete; an error is reported as onPoiInfoError.
     */
    public static class QueryRowPoiPolicy implements LocationInfoQueries$QueryPolicy,
            LocationInfoQueries$QueryCompletePolicy, LocationInfoQueries$QueryClosedPolicy, LocationInfoQueries$ErrorPolicy {

        private final LocationInfoManager$LocationInfoPoiInfoCallback callback;

        private final LocationProvider locationProvider;

        private final int token;

        private final long searchSessionIdentifier;

        /**
         * Collects one entry per row until completion, closing or error.
         */
        private final List<SigPoi2$SigPoi2Info> poiInfos = new ArrayList<SigPoi2$SigPoi2Info>();

        /**
         * The builder of the next point of interest; a subclass may set fields on it before the
         * row is read.
         */
        protected SigPoi2Builder poiBuilder;

        public QueryRowPoiPolicy(final LocationInfoManager$LocationInfoPoiInfoCallback callback,
                final LocationProvider locationProvider, final int token, final long searchSessionIdentifier) {
            this.callback = callback;
            this.locationProvider = locationProvider;
            this.token = token;
            this.searchSessionIdentifier = searchSessionIdentifier;
            this.poiBuilder = newPoiBuilder();
        }

        private SigPoi2Builder newPoiBuilder() {
            // Every builder is stamped with the search session identifier as its timestamp, so
            // each point of interest of this policy carries the same one.
            return new SigPoi2Builder(locationProvider).setTimestamp(searchSessionIdentifier);
        }

        @Override
        public boolean queryRow(final iLocationInfo$TiLocationInfoAttributeValue[] values,
                final LocationInfoQueries$QueryInfo info) {
            // Checks the row against the number of query attributes before any value is read by
            // position.
            LocationInfoUtils.checkQueryRows(values, info.queryAttributes.size());
            final SigPoi2$SigPoi2InfoBuilder infoBuilder = new SigPoi2$SigPoi2InfoBuilder();
            final SigAddress2Builder addressBuilder = new SigAddress2Builder();
            try {
                int i = 0;
                // Values are matched to attributes by position, in the EnumSet's iteration order,
                // which is the enum's declaration order. With two attributes, values[0] goes to
                // the first declared and values[1] to the second.
                for (final LocationInfoHandler.LocationInfoQueryAttributes attribute : info.queryAttributes) {
                    LocationInfoUtils.applyPoiAttribute(attribute, poiBuilder, infoBuilder, addressBuilder, values[i++]);
                }
            } catch (final ReflectionBadParameterException e) {
                // The checked reflection exception is rethrown wrapped in TaskException, since
                // queryRow declares no checked exceptions.
                throw new TaskException(e);
            }
            // The address is attached before the point of interest is built, so it becomes part of
            // it.
            poiBuilder.setAddress(addressBuilder.build());
            poiInfos.add(infoBuilder.setPoi(poiBuilder.build()).build());
            // A new builder for each row, as with locations, so fields do not carry over.
            poiBuilder = newPoiBuilder();
            return false;
        }

        @Override
        public void queryComplete(final LocationInfoQueries$QueryInfo info) {
            // A copy goes to the callback, so the clear below does not empty the list it received.
            callback.onPoiInfo(token, new ArrayList<SigPoi2$SigPoi2Info>(poiInfos));
            poiInfos.clear();
        }

        @Override
        public void queryClosed(final LocationInfoQueries$QueryInfo info) {
            // Closing drops the collected entries without calling the callback.
            poiInfos.clear();
        }

        @Override
        public void error(final int errorCode) {
            // Entries are dropped before the error is reported; neither the error code nor the
            // token is passed on.
            poiInfos.clear();
            callback.onPoiInfoError();
        }
    }
}

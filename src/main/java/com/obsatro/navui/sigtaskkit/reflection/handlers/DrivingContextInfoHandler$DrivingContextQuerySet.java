/*
 * Bundles the position, safety info and ADAS segments queries into one continuous peer request
 * under a single id, so the three tables arrive together in one ResultSet callback. execute builds
 * each member's parameters with createQuery and sends them in a fixed order. handleQueryResult
 * hands result table i to member i in that same order, so the two arrays must stay aligned when
 * members change.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo$TiDrivingContextInfoAttributeValue;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo$TiDrivingContextInfoQueryParameters;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemale;

/**
 * a set of queries with a single callback.
 */
class DrivingContextInfoHandler$DrivingContextQuerySet extends DrivingContextInfoHandler$DrivingContextQueryBase {

    private final boolean continuous;

    private final DrivingContextInfoHandler$DrivingContextSafetyInfoQuery safetyInfoQuery;

    private final DrivingContextInfoHandler$DrivingContextAdasSegmentsQuery adasSegmentsQuery;

    private final DrivingContextInfoHandler$PositionShortPeriodQuery positionQuery;

    private final Long period;

    DrivingContextInfoHandler$DrivingContextQuerySet(DrivingContextInfoHandler$PositionShortPeriodQuery positionQuery,
                           DrivingContextInfoHandler$DrivingContextSafetyInfoQuery safetyInfoQuery,
                           DrivingContextInfoHandler$DrivingContextAdasSegmentsQuery adasSegmentQuery,
                           long period) {
        super();

        this.positionQuery = positionQuery;
        this.safetyInfoQuery = safetyInfoQuery;
        this.adasSegmentsQuery = adasSegmentQuery;
        continuous = true;
        this.period = period;
    } //DrivingContextQuerySet(PositionShortPeriodQuery positionQuery, ..., long period) {

    /**
     * The position member needs a time provider before its first result, because its handleResult
     * calls the provider without a null check. The handler sets the provider before executing the
     * set.
     */
    public void setSystemTimeProvider(SystemTimeProvider timeProvider) {
        positionQuery.setTimeProvider(timeProvider);
    }

    /**
     * @param queryId id
     * @throws com.obsatro.reflection2.ReflectionChannelFailureException
     */
    @Override
    public void execute(iDrivingContextInfoFemale peer, int queryId)
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        this.queryId = queryId;

        // Array order is position, safety, ADAS, matching the indexes used in handleQueryResult.
        final iDrivingContextInfo$TiDrivingContextInfoQueryParameters[] queries = new iDrivingContextInfo$TiDrivingContextInfoQueryParameters[]{
                positionQuery.createQuery(),
                safetyInfoQuery.createQuery(),
                adasSegmentsQuery.createQuery()};
        if (peer != null) {
            peer.QuerySet(queryId, queries, continuous, period);
        }
    } //public void execute(iDrivingContextInfoFemale peer, int queryId) throws ...

    /**
     * Expects at least three tables; a shorter array throws ArrayIndexOutOfBoundsException. If an
     * earlier member throws, the later members are not reached.
     */
    public void handleQueryResult(iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][][] results)
            throws ReflectionBadParameterException {
        positionQuery.handleResult(results[0]);
        safetyInfoQuery.handleResult(results[1]);
        adasSegmentsQuery.handleResult(results[2]);
    } //public void handleQueryResult(TiDrivingContextInfoAttributeValue[][][] results) throws ...
}

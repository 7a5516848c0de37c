/*
 * Base for single-table driving context queries. A subclass fixes the table, column list, filter,
 * ordering, row limit and period in its constructor. execute sends these to the peer as a
 * continuous query under the id the handler assigns, and handleResult turns the returned rows into
 * listener or state updates. createQuery packages the same parameters for use inside a query set.
 * Identity is the query id, and validateShape lets subclasses reject wrongly sized rows before
 * they index columns by enum ordinal.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo$TiDrivingContextInfoAttributeValue;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo$TiDrivingContextInfoQueryParameters;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemale;

abstract class DrivingContextInfoHandler$DrivingContextQuery extends DrivingContextInfoHandler$DrivingContextQueryBase {

    private final boolean continuous;

    private final short table;

    private final String select, where, orderBy;

    private final short rowLimit;

    private final Long period;

    DrivingContextInfoHandler$DrivingContextQuery(short table, String select, String where, String orderBy, short rowLimit, Long period) {
        super();
        this.table = table;
        this.select = select;
        this.where = where;
        this.orderBy = orderBy;
        this.rowLimit = rowLimit;
        // Every query built here asks the peer to keep delivering results rather than answer once.
        continuous = true;
        this.period = period;
    } //DrivingContextQuery(short table, String select, String where, String orderBy, short rowLimit, Long period)

    /**
     * Builds the query parameters of this query
     */
    public iDrivingContextInfo$TiDrivingContextInfoQueryParameters createQuery() {
        return new iDrivingContextInfo$TiDrivingContextInfoQueryParameters(table, select, where, orderBy, rowLimit);
    } //public TiDrivingContextInfoQueryParameters createQuery() {

    /**
     * @param queryId id
     * @throws com.obsatro.reflection2.ReflectionChannelFailureException
     */
    @Override
    final void execute(iDrivingContextInfoFemale peer, int queryId)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The id is stored before the peer call, so getQueryId reports it and closeQuery can later
        // release it. With a null peer the id is still recorded, but nothing is sent.
        this.queryId = queryId;

        if (Log.DEBUG) {
            new StringBuilder("execute(Query ").append(this.queryId).append(" TABLE ").append(table).append(" SELECT ").append(select).append(" WHERE ").append(where);
        }
        if (peer != null) {
            peer.Query(queryId, table, select, where, orderBy, rowLimit, continuous, period);
        }
    } //void execute(iDrivingContextInfoFemale peer, int queryId)

    @Override
    abstract void handleResult(iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][] result)
            throws ReflectionBadParameterException;

    @Override
    public boolean equals(Object obj) {
        // Two queries are equal when they are the same instance, or when both are
        // DrivingContextQuery objects with the same queryId. Two unsent queries both hold -1 and
        // so compare equal, which matches hashCode returning the id.
        boolean equal = true;
        if (obj != this) {
            if (!(obj instanceof DrivingContextInfoHandler$DrivingContextQuery)) {
                equal = false;
            } else {
                final DrivingContextInfoHandler$DrivingContextQuery query = (DrivingContextInfoHandler$DrivingContextQuery) obj;
                if (query.queryId != this.queryId) {
                    equal = false;
                }
            }
        }
        return equal;
    } //public boolean equals(Object obj)

    @Override
    public int hashCode() {
        return getQueryId();
    } //public int hashCode() {


    static void validateShape(iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][] queryResult, int requiredRowCount, int requiredColumnCount) {
        if (queryResult == null) {
            throw new IllegalArgumentException("null query in DrivingContextInternals");
        }

        // A requiredRowCount of 0 or less skips the row check; FreewayExitQuery passes 0 to accept
        // any number of rows. Every row must still have exactly requiredColumnCount entries,
        // otherwise an IllegalArgumentException is thrown.
        if (requiredRowCount > 0 && queryResult.length != requiredRowCount) {
            throw new IllegalArgumentException("Expected " + requiredRowCount + " rows in query, received " + queryResult.length);
        }
        for (final iDrivingContextInfo$TiDrivingContextInfoAttributeValue[] row : queryResult) {
            if (row.length != requiredColumnCount) {
                throw new IllegalArgumentException("Expected " + requiredColumnCount + " columns in query, received " + row.length);
            }
        }
    } //static void validateShape(TiDrivingContextInfoAttributeValue[][] queryResult, int requiredRowCount, int requiredColumnCount) {
}

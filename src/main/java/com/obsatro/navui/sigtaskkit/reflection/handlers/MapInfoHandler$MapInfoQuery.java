/*
 * Base for one asynchronous map info request. The constructor fixes the request id, query type and
 * column list, and execute sends them with the where clause to the peer. The handler's Result then
 * routes replies back by request id: rows arrive through processRow, and onQueryComplete or
 * onError ends the request. Those two call notifyComplete or notifyFailure, which subclasses
 * implement to hand their results to a listener.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iCommonAttributeTypes.iCommonAttributeTypes$TiCommonAttribute;
import com.obsatro.reflection2.iMapInfo.iMapInfoFemale;

abstract class MapInfoHandler$MapInfoQuery {
    /**
     * Key under which the handler stores this query; equals and hashCode use only this value.
     */
    private final long requestId;
    protected short queryType;
    protected String columns;
    /**
     * Starts empty, so a query that never sets a filter sends an empty condition.
     */
    protected String whereClause;
    protected boolean logEnabled;
    final MapInfoHandler handler;

    MapInfoHandler$MapInfoQuery(final MapInfoHandler handler, final long requestId, final short type, final String q) {
        this.handler = handler;
        this.whereClause = "";
        this.requestId = requestId;
        queryType = type;
        columns = q;
        logEnabled = true;
    }

    final protected void setWhereClause(final String cond) {
        whereClause = cond;
    }

    protected final void execute(final iMapInfoFemale peer) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        if (logEnabled && Log.infoEnabled) {
            new StringBuilder("Query(").append(getRequestId()).append(",").append(queryType).append(",")
                    .append(columns).append(",").append(whereClause).append(", 0, 0)");
        }
        // With no peer nothing is sent, so no reply and no notify call follow for this query.
        if (peer != null) {
            peer.Query(requestId, queryType, columns, whereClause, "", 0, 0);
        }
    }

    @Override
    public boolean equals(Object object) {
        // A MapInfoQuery object is equal to another if they have the same requestId.
        final boolean gotIt = (object == this) ? true
                : (object instanceof MapInfoHandler$MapInfoQuery) ? (requestId == ((MapInfoHandler$MapInfoQuery) object).requestId)
                        : false;
        return gotIt;
    }

    @Override
    public int hashCode() {
        // Keeps the hash within int range; for example id 5 hashes to 5, and equal ids always give
        // equal hashes, matching equals.
        return (int) (requestId % Integer.MAX_VALUE);
    }

    public long getRequestId() {
        return requestId;
    }

    /**
     * Result calls this for reply code 1, after removing the query from its map.
     */
    public void onQueryComplete() {
        if (logEnabled && Log.infoEnabled) {
            new StringBuilder("Result(").append(requestId).append(", END)");
        }
        notifyComplete();
    }

    /**
     * Codes 2, 3 and 4 are the ones Result forwards here; any code still ends in notifyFailure.
     */
    public void onError(int error) {
        if (logEnabled && Log.infoEnabled) {
            if (error == 3) {
                new StringBuilder("Result(").append(requestId).append(", PROCESSING PROBLEM)");
            } else if (error == 2) {
                new StringBuilder("Result(").append(requestId).append(", BAD PARAMETERS)");
            } else if (error == 4) {
                new StringBuilder("Result(").append(requestId).append(", SERVICE UNAVAILABLE)");
            }
        }
        if (Log.errorEnabled) {
            new StringBuilder("onError requestId: ").append(requestId);
        }
        notifyFailure();
    }

    // Implement this to be notified when queries completed
    abstract void notifyComplete();

    // Implement this to process the data returned from the query
    abstract void processRow(iCommonAttributeTypes$TiCommonAttribute[] row);

    // Implement this to be notified when queries completed with errors
    abstract void notifyFailure();
}
